/*
 * Constants for the command: the option names user and pass (also written literally in the
 * argument parser), exit codes of 0 for success and 251 to 255 for failures, and the fields given
 * to the audit log manager and its trace records, where severity 6 goes with Success and 3 with
 * Failed.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsunlockaccount;

/**
 * A constant class for hcmdsunlockaccount.
 */
public class HcmdsunlockaccountConst {

	public static final String USER = "user";
	public static final String PASS = "pass";

	// Return code
	public static final int COMPLETE = 0;
	public static final int ERROR_LOGIN = 251;
	public static final int ERROR_AUTH = 252;
	public static final int ERROR_IO = 253;
	public static final int ERROR_SERVER = 254;
	public static final int FAILED = 255;

	// Audit log related
	public static final String AUDIT_ID = "hcmdsunlockaccount";
	public static final String AUDIT_TAG = AUDIT_ID;
	public static final String AUDIT_ENTITY = "HBase-SSO";
	public static final int AUDIT_SEVERITY_6 = 6;
	public static final int AUDIT_SEVERITY_3 = 3;
	public static final String AUDIT_TYPE = "ConfigurationAccess";
	public static final String AUDIT_SUCCESS = "Success";
	public static final String AUDIT_FAILED = "Failed";
}
