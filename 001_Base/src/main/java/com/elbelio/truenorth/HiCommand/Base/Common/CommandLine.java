package com.elbelio.truenorth.HiCommand.Base.Common;

/**
 * The option prefix of the commands: "-", or "/" on Windows.
 */
public class CommandLine {
	public static String getDelimiter() {
		return OSInformation.isUnix() ? "-" : "/";
	}
}
