/*
 * Loads cluster.conf from <home>/conf once, at construction, and returns this host's cluster mode
 * from it. Later changes to the file are not seen by an existing instance.
 */
package com.elbelio.truenorth.HiCommand.Base.database.HDB;

import com.elbelio.truenorth.HiCommand.Base.Common.hcmdsProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The cluster mode of this host's database, from &lt;home&gt;/conf/cluster.conf (key mode:
 * online or standby).
 */
public class HDBGetClusterProperties {
	static final String FILE = "cluster.conf";
	static final String KEY_MODE = "mode";

	private Properties _cluster = new Properties();

	public HDBGetClusterProperties() throws ClusterPropertiesFileNotFoundException {
		String home = hcmdsProperties.getServerInstance().getProperty("hcmds.home");
		File file = new File(new File(home, "conf"), FILE);
		try (InputStream in = new FileInputStream(file)) {
			_cluster.load(in);
		} catch (IOException e) {
			// Any read failure, not only a missing file, is reported this way, with the file's
			// path as the message.
			throw new ClusterPropertiesFileNotFoundException(file.getPath());
		}
	}

	public String getClusterMode() throws ClusterParametersNotFoundException, ClusterParametersNullException {
		// A missing value and a blank value raise different exceptions. Surrounding spaces are
		// trimmed, so " standby " returns "standby".
		String mode = _cluster.getProperty(KEY_MODE);
		if (mode == null)
			throw new ClusterParametersNotFoundException(KEY_MODE);
		if (mode.trim().length() == 0)
			throw new ClusterParametersNullException(KEY_MODE);
		return mode.trim();
	}
}
