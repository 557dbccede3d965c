/*
 * Turns the mode in the setup mode file into a numeric result code: the file is read once per
 * call, and any failure along the way becomes 255.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsdbmode;

import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.file.SetupModeFile;

/**
 * The setup mode of the database, read from the mode file that hcmdsdbsetup writes
 * (conf/hcmdsdbset.ini, key "mode").
 */
public class hcmdsdbmode {

	/**
	 * @param args the install path, then -nolog (/nolog on Windows)
	 * @return 0 when setup has not got as far as the mode file; 1 standalone (mode ""), 2 cluster
	 *         online, 3 cluster standby; 255 for any other mode, a missing path or an unreadable file
	 */
	public static int main_exec(String[] args) {
		if (args == null || args.length == 0 || args[0] == null)
			return 255;
		try {
			SetupModeFile modeFile = new SetupModeFile(args[0]);
			if (!modeFile.exist())
				return 0;
			// Constants are compared first, so a null mode falls to 255; e.g. mode standby gives
			// 3.
			String mode = modeFile.getMode();
			if ("".equals(mode))
				return 1;
			if ("online".equals(mode))
				return 2;
			if ("standby".equals(mode))
				return 3;
			return 255;
		} catch (Exception e) {
			return 255;
		}
	}
}
