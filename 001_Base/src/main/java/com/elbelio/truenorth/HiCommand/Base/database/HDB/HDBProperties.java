/*
 * Reads the connection settings of one application from the server instance of hcmdsProperties
 * once, at construction; the getters never read the settings again. The driver and URL keys are
 * shared by every application, while the user and password keys carry the application name, e.g.
 * HiRDB.HiCommandBase.user. A missing password becomes the empty string, and a missing user stops
 * construction.
 */
package com.elbelio.truenorth.HiCommand.Base.database.HDB;

import com.elbelio.truenorth.HiCommand.Base.Common.hcmdsProperties;
import com.elbelio.truenorth.HiCommand.Base.dbvup.HcmdsdbvupMessages;

/**
 * How an application reaches the repository database, from the settings (conf/init.conf, with
 * user.conf over it): HiRDB.driver, HiRDB.url, and the user and password of the application
 * name (HiCommandBase, HiCommandAdmin, or an application's own) as HiRDB.&lt;name&gt;.user and
 * HiRDB.&lt;name&gt;.password.
 */
public class HDBProperties {
	static final String KEY = "HiRDB.";

	private String _driver;
	private String _url;
	private String _user;
	private String _password;

	public HDBProperties(String applicationName) throws hcmdsDBUserManagementException {
		hcmdsProperties settings = hcmdsProperties.getServerInstance();
		_driver = settings.getProperty(KEY + "driver");
		_url = settings.getProperty(KEY + "url");
		_user = settings.getProperty(KEY + applicationName + ".user");
		_password = settings.getProperty(KEY + applicationName + ".password", "");
		// An empty user counts as missing; the exception's text is KAPM06038-E with the
		// application name added, and its ID is kept apart for getMessageID.
		if (_user == null || _user.length() == 0) {
			String id = "KAPM06038-E";
			throw new hcmdsDBUserManagementException(id, new HcmdsdbvupMessages().getString(id) + " (application = " + applicationName + ")");
		}
	}

	public String getDriver() {
		return _driver;
	}

	public String getURL() {
		return _url;
	}

	public String getUser() {
		return _user;
	}

	public String getPassword() {
		return _password;
	}
}
