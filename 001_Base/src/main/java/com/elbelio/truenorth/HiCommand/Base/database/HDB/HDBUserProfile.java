/*
 * Gives the HDBProperties user under the name getUserName; construction reads the same settings
 * and fails the same way when no user is set.
 */
package com.elbelio.truenorth.HiCommand.Base.database.HDB;

/**
 * The database user of an application, as the vendor tools take it (PDUSER=user/password): the
 * same settings as HDBProperties.
 */
public class HDBUserProfile extends HDBProperties {
	public HDBUserProfile(String applicationName) throws hcmdsDBUserManagementException {
		super(applicationName);
	}

	public String getUserName() {
		return getUser();
	}
}
