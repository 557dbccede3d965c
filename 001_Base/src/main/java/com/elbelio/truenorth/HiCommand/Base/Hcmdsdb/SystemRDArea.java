/*
 * Locates hcmdsdbsetRDArea.ini through the repository path that RepositoryPath reads for a base
 * path, and reads the first RD area file of HiCommandBase from it.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsdb;

import com.elbelio.truenorth.HiCommand.Base.Common.HBaseConst;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.file.RDAreaInfo;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.file.RepositoryPath;

import java.io.IOException;

/**
 * Where the RD area definition file of an install lies: the file hcmdsdbsetup keeps under the
 * repository path that it recorded for the install.
 */
public class SystemRDArea {
	private String _basePath;

	public SystemRDArea() {
		// Without an argument the base path is the hcmds.home system property.
		this(System.getProperty("hcmds.home"));
	}

	public SystemRDArea(String basePath) {
		_basePath = basePath;
	}

	/**
	 * @return the path of hcmdsdbsetRDArea.ini
	 * @throws IOException when the install has no repository path recorded
	 */
	public String getRDAreaFile() throws IOException {
		// RepositoryPath yields the repository directory and RDAreaInfo the file path within it;
		// nothing here checks that the file exists.
		return new RDAreaInfo(new RepositoryPath(_basePath).getRepositoryPath()).getFilePath();
	}

	/**
	 * @return the first file of HiCommandBase's RD area in hcmdsdbsetRDArea.ini (the file system
	 *         area of column 5 with the file name of column 4), the master directory RD area that
	 *         pdcopy -m takes
	 * @throws IOException when the file cannot be read or records no RD area of HiCommandBase
	 */
	public String getMasterRDArea() throws IOException {
		String path = getRDAreaFile();
		RDAreaInitializeFile file = new RDAreaInitializeFile();
		file.load(path);
		// A null result and an empty one fail alike; with several areas only the first is
		// returned.
		String[] areas = file.getUserRDAreas(HBaseConst.HICOMMANDBASE);
		if (areas == null || areas.length == 0)
			throw new IOException("no RD area of " + HBaseConst.HICOMMANDBASE + " in " + path);
		return areas[0];
	}
}
