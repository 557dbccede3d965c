/*
 * Tells Windows from everything else by the os.name property, and gives the matching line ending.
 */
package com.elbelio.truenorth.HiCommand.Base.Common;

/**
 * The kind of operating system that the program runs on.
 */
public class OSInformation {
	public static boolean isWindows() {
		// If os.name is unset, the default "" makes the platform count as UNIX.
		return System.getProperty("os.name", "").startsWith("Windows");
	}

	public static boolean isUnix() {
		return !isWindows();
	}

	public static String getReturnChar() {
		return isWindows() ? "\r\n" : "\n";
	}
}
