/*
 * Runs the database start and stop tools as external processes. The bin directory is resolved from
 * hcmds.home once, in the constructor. Each run builds the tool's path, adds the option if one is
 * given, waits for the exit code, and keeps that run's standard output and error until the next
 * run.
 */
package com.elbelio.truenorth.HiCommand.Base.database.HDB;

import com.elbelio.truenorth.HiCommand.Base.Common.ExternalCommand;
import com.elbelio.truenorth.HiCommand.Base.Common.OSInformation;
import com.elbelio.truenorth.HiCommand.Base.Common.hcmdsProperties;

import java.io.File;
import java.io.IOException;

/**
 * Starts and stops the home's database system with the vendor tools &lt;home&gt;/HDB/bin/pdstart
 * and pdstop, keeping their output.
 */
public class HDBCommand {
	private String _bin;
	private String _stdOut = "";
	private String _stdErr = "";

	public HDBCommand() throws NotSethcmdshomeException {
		_bin = binDirectory();
	}

	static String binDirectory() throws NotSethcmdshomeException {
		String home = hcmdsProperties.getServerInstance().getProperty("hcmds.home");
		if (home == null)
			throw new NotSethcmdshomeException("hcmds.home is not set.");
		// On Windows the directory is HDB\BIN, and elsewhere HDB/bin; for a home H on Linux this
		// gives H/HDB/bin.
		return new File(new File(home, "HDB"), OSInformation.isWindows() ? "BIN" : "bin").getPath();
	}

	/**
	 * @param option an option of the start command, or null
	 * @return the exit code of the start command
	 */
	public int startHDB(String option) throws IOException {
		return run("pdstart", option);
	}

	/**
	 * @param option an option of the stop command, or null
	 * @return the exit code of the stop command
	 */
	public int stopHDB(String option) throws IOException {
		return run("pdstop", option);
	}

	private int run(String tool, String option) throws IOException {
		// Example: tool pdstart gives <bin>/pdstart, or <bin>\pdstart.exe on Windows; with option
		// X the command is {path, X}.
		String path = new File(_bin, OSInformation.isWindows() ? tool + ".exe" : tool).getPath();
		ExternalCommand command = new ExternalCommand(option == null ? new String[] { path } : new String[] { path, option });
		int code = command.execute();
		// Each run replaces the kept output, so it must be read before the next start or stop;
		// before any run both strings are empty.
		_stdOut = command.getStdOutString();
		_stdErr = command.getStdErrString();
		return code;
	}

	public String getStdOut() {
		return _stdOut;
	}

	public String getStdErr() {
		return _stdErr;
	}
}
