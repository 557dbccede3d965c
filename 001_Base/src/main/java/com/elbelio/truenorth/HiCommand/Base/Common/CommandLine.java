/*
 * Gives the character that starts an option on this platform's command lines, as hcmdschgurl
 * reports it.
 */
package com.elbelio.truenorth.HiCommand.Base.Common;

import com.elbelio.truenorth.HiCommand.Base.hcmdschgurl.hcmdschgurl;

/**
 * The option prefix of the commands: "-", or "/" on Windows (as hcmdschgurl gives it).
 */
public class CommandLine {
	public static String getDelimiter() {
		return hcmdschgurl.getOptDelim();
	}
}
