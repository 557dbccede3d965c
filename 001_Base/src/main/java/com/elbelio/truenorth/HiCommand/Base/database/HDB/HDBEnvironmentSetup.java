/*
 * Sets environment variables for the database tools started through ExternalCommand. putenv splits
 * a NAME=value string and hands the pair on, and clearHDBInfo empties the library path variables.
 */
package com.elbelio.truenorth.HiCommand.Base.database.HDB;

import com.elbelio.truenorth.HiCommand.Base.Common.ExternalCommand;

/**
 * The environment variables that the database tools under &lt;home&gt;/HDB/bin read (such as
 * PDUSER=user/password). A JVM cannot change its own environment: the variables are handed to
 * every command that ExternalCommand starts afterwards.
 */
public class HDBEnvironmentSetup {
	/** The library path variables that clearHDBInfo empties. */
	private static final String[] LIBRARY_PATHS = { "LIBPATH", "LD_LIBRARY_PATH", "SHLIB_PATH" };

	public HDBEnvironmentSetup() {
	}

	/**
	 * Clears the library path of the tools, so that they load their own libraries; the variables
	 * set by putenv (such as PDUSER) stay.
	 */
	public void clearHDBInfo() throws hcmdsEnvironmentSetupException {
		// Each variable is set to an empty string rather than removed.
		for (int i = 0; i < LIBRARY_PATHS.length; i++)
			ExternalCommand.putenv(LIBRARY_PATHS[i], "");
	}

	/**
	 * @param variable NAME=value
	 */
	public void putenv(String variable) throws hcmdsEnvironmentSetupException {
		// eq <= 0 rejects null, text without '=', and an empty name such as "=x". Only the first
		// '=' splits the text, so "A=b=c" sets A to "b=c", and "A=" sets A to an empty value.
		int eq = (variable == null) ? -1 : variable.indexOf('=');
		if (eq <= 0) {
			String id = "KAPM06041-E";
			throw new hcmdsEnvironmentSetupException(id, "An environment variable is not of the form NAME=value. (" + variable + ")");
		}
		ExternalCommand.putenv(variable.substring(0, eq), variable.substring(eq + 1));
	}
}
