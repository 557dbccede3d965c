package com.elbelio.truenorth.HiCommand.Base.Hcmdsdb;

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
		return new RDAreaInfo(new RepositoryPath(_basePath).getRepositoryPath()).getFilePath();
	}
}
