/*
 * Opens a repository connection during construction: the settings supply the driver, URL and
 * account, and the connection exists once the constructor returns.
 */
package com.elbelio.truenorth.HiCommand.Base.database.HDB;

import com.elbelio.truenorth.HiCommand.Base.database.DBAccesser;

import java.sql.SQLException;

/**
 * A connection to the repository database as the user of one application (HDBProperties), with
 * the driver and URL of the settings. Autocommit is on until the caller turns it off.
 */
public class HDBAccesser extends DBAccesser {
	public HDBAccesser(HDBProperties properties) throws ClassNotFoundException, SQLException {
		super();
		_driver = properties.getDriver();
		_url = properties.getURL();
		_user = properties.getUser();
		_pass = properties.getPassword();
		// setConnection reads the four fields set above, so it must come after them. A failure
		// throws out of the constructor, so no unconnected object is returned.
		setConnection();
	}
}
