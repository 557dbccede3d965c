package com.elbelio.truenorth.HiCommand.Base.database.HDB;

import com.elbelio.truenorth.HiCommand.Base.Common.ExternalCommand;

import java.util.HashSet;
import java.util.Set;

/**
 * The environment variables that the database tools under &lt;home&gt;/HDB/bin read (such as
 * PDUSER=user/password). A JVM cannot change its own environment: the variables are handed to
 * every command that ExternalCommand starts afterwards.
 */
public class HDBEnvironmentSetup {
	private static final Set<String> _names = new HashSet<String>();

	public HDBEnvironmentSetup() {
	}

	/**
	 * Drops the variables set before, so that the tools start from the settings alone.
	 */
	public void clearHDBInfo() throws hcmdsEnvironmentSetupException {
		synchronized (_names) {
			for (String name : _names)
				ExternalCommand.putenv(name, null);
			_names.clear();
		}
	}

	/**
	 * @param variable NAME=value
	 */
	public void putenv(String variable) throws hcmdsEnvironmentSetupException {
		int eq = (variable == null) ? -1 : variable.indexOf('=');
		if (eq <= 0) {
			String id = "KAPM06041-E";
			throw new hcmdsEnvironmentSetupException(id, "An environment variable is not of the form NAME=value. (" + variable + ")");
		}
		synchronized (_names) {
			_names.add(variable.substring(0, eq));
			ExternalCommand.putenv(variable.substring(0, eq), variable.substring(eq + 1));
		}
	}
}
