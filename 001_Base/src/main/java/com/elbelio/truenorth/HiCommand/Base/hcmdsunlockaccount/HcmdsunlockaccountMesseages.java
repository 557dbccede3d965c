/*
 * Supplies the message table behind the command's logger. Each row holds a message ID, a level
 * string and an English text, and getContents hands the array to the HbaseLogBundle base. IDs
 * ending in -I are informational and those ending in -E are errors. In KAPM15109-I the {0}
 * placeholder takes the user name that execute passes as the first log argument.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsunlockaccount;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLogBundle;

/**
 * A message class for hcmdsunlockaccount.
 */
public class HcmdsunlockaccountMesseages extends HbaseLogBundle {

    /**
     * The second column is 30 for method start and end and the two lock-state notes, 0 only for
     * the fatal-error message KAPM15113-E, and 10 for the rest.
     */
    static final Object[][] contents = {
		{ "KAPM15100-I", "30",
				"The method has started."},

		{ "KAPM15101-I", "30",
				"The method has finished."},

		{ "KAPM15102-I", "10",
				"The hcmdsunlockaccount command has started."},

		{ "KAPM15103-I", "10",
				"The hcmdsunlockaccount command has finished."},

		{ "KAPM15104-E", "10",
				"The hcmdsunlockaccount command cannot be executed on the secondary server. Execute this command on the primary server."},

		{ "KAPM15105-E", "10",
				"The user account to be unlocked does not have the User Management permission."},

		{ "KAPM15106-I", "30",
				"The user account is not locked."},

		{ "KAPM15107-I", "30",
				"The user account is locked."},

		{ "KAPM15108-I", "10",
				"The user account was unlocked successfully."},

		{ "KAPM15109-I", "10",
				"The user account \"{0}\" will now be unlocked."},

        { "KAPM15110-E", "10",
                "The value of hcmds.home could not be acquired."},

        { "KAPM15111-E", "10",
                "An option is invalid."},

        { "KAPM15112-E", "10",
                "No value has been specified for an option."},

        { "KAPM15113-E", "0",
                "A fatal error occurred."},

        { "KAPM15114-E", "10",
                "Communication with the authentication server has failed."},

        { "KAPM15115-E", "10",
                "The user ID or password is incorrect."},

        { "KAPM15116-E", "10",
                "An HSSOException occurred."},

        { "KAPM15117-E", "10",
                "An IOException occurred."},

        { "KAPM15118-E", "10",
                "An HcmdsIllegalArgumentException occurred."},

        { "KAPM15119-E", "10",
                "An HcmdsUserManagementException occurred."},

        { "KAPM15120-E", "10",
                "An exception occurred."}
    };

    /**
     * <p>
     * Returns the contents array.
     * </p>
     *
     * @return contents
     */
    protected Object[][] getContents() {
        // The same static array is returned on every call, not a copy, so a caller that changed it
        // would change the table for every logger.
        return contents;
    }

}
