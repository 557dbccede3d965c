/*
 * Finds the pdls tool in the database bin directory once, at construction, and runs it with -d svr
 * on every status question, reading only its exit code.
 */
package com.elbelio.truenorth.HiCommand.Base.database.HDB;

import com.elbelio.truenorth.HiCommand.Base.Common.ExternalCommand;
import com.elbelio.truenorth.HiCommand.Base.Common.OSInformation;

import java.io.File;
import java.io.IOException;

/**
 * Whether the home's database system runs, as the vendor tool "pdls -d svr" tells it (exit code
 * 0: running, 1: stopped); each question asks the tool again.
 */
public class HDBstatus {
	private String _pdls;

	public HDBstatus() throws IOException, NotSethcmdshomeException {
		File pdls = new File(HDBCommand.binDirectory(), OSInformation.isWindows() ? "pdls.exe" : "pdls");
		// Construction fails unless the tool can be run, so status() works from a known path.
		if (!pdls.canExecute())
			throw new IOException("The database status command cannot be run. (" + pdls + ")");
		_pdls = pdls.getPath();
	}

	private int status() {
		try {
			return new ExternalCommand(new String[] { _pdls, "-d", "svr" }).execute();
		} catch (IOException e) {
			// A tool that cannot be started gives -1, so isHDBstart and isHDBstop both answer
			// false.
			return -1;
		}
	}

	public boolean isHDBstart() {
		return status() == 0;
	}

	public boolean isHDBstop() {
		return status() == 1;
	}
}
