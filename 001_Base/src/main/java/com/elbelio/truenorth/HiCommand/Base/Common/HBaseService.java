/*
 * Runs the hcmdssrv script of the home given by the hcmds.home property with -start, -stop or
 * -status, and turns its exit code into a result. The constructor fixes the script path once,
 * choosing hcmdssrv.bat on Windows. Each call then starts a fresh ExternalCommand and waits for
 * it. stopService and startService fold the three service states into a yes-or-no answer, while
 * startDataBase and checkServiceStatus return the exit code as it is.
 */
package com.elbelio.truenorth.HiCommand.Base.Common;

import com.elbelio.truenorth.HiCommand.Base.database.HDB.NotSethcmdshomeException;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.hcmdsEnvironmentSetupException;

import java.io.File;
import java.io.IOException;

/**
 * Starts and stops the product's services (the web application and the database system), or the
 * database system alone, with the service command &lt;home&gt;/bin/hcmdssrv. The state of the
 * services is 0 when all are stopped, 1 when all run, 2 when some run.
 */
public class HBaseService {
	private static final int STOPPED = 0;
	private static final int RUNNING = 1;
	private static final int PARTLY = 2;
	private static final int ERROR = 255;

	private String _command;

	public HBaseService() throws NotSethcmdshomeException {
		String home = hcmdsProperties.getServerInstance().getProperty("hcmds.home");
		if (home == null)
			throw new NotSethcmdshomeException("hcmds.home is not set.");
		_command = new File(new File(home, "bin"), OSInformation.isWindows() ? "hcmdssrv.bat" : "hcmdssrv").getPath();
	}

	/**
	 * @return 0 all services stopped, 1 one still runs, 255 the command failed
	 */
	public int stopService() throws IOException {
		int state = run("-stop");
		// A partly running state counts as not stopped. Exit code 2 maps to 1, and any code other
		// than 0, 1 or 2 maps to 255.
		return (state == STOPPED) ? 0 : (state == RUNNING || state == PARTLY) ? 1 : ERROR;
	}

	/**
	 * @return 1 all services run, 0 one does not, 255 the command failed
	 */
	public int startService() throws IOException {
		int state = run("-start");
		// Here a partly running state counts as not started, so exit code 2 maps to 0.
		return (state == RUNNING) ? 1 : (state == STOPPED || state == PARTLY) ? 0 : ERROR;
	}

	/**
	 * @return 0 started; 8 the start was interrupted, 12 it failed, 16 there is no database
	 *         system, 254 it is not set up; 255 the command failed
	 */
	public int startDataBase() throws IOException, hcmdsEnvironmentSetupException {
		return run("-start", "-db");
	}

	/**
	 * @return 0 all services are stopped, 1 all run, 2 some run, 255 the command failed
	 */
	public int checkServiceStatus() throws IOException {
		return run("-status");
	}

	private int run(String... options) throws IOException {
		String[] command = new String[options.length + 1];
		command[0] = _command;
		// The options follow the script path, so run("-start", "-db") builds {script, "-start",
		// "-db"}.
		System.arraycopy(options, 0, command, 1, options.length);
		return new ExternalCommand(command).execute();
	}
}
