/*
 * Locks the selected user accounts through the shared flow of UgOperateUsers. setInitParameters
 * supplies this operation's log IDs and audit data once, at init. execute then hands all the
 * accounts to the service in a single call, rather than one call per account.
 */
package com.elbelio.truenorth.HiCommand.Base.Usergui;

import com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserAccount;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserManagementException;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserManagementService;

//=============================================================================================================
//
// The servlet class to lock users.  The common processings will be
// done by the super class. This class sets the specific values to the
// parameters of the super class.
//
//=============================================================================================================

public class UgLockUsers extends UgOperateUsers {

    private static final UgLogger logger =
        new UgLogger(UgLockUsers.class);

    //===== Protected Methods =====

    // Set the information needed for logging and the audit log.

    protected void setInitParameters() {
        // The super prefix targets the inherited logger, which this class's private static logger
        // would otherwise shadow; the error audit ID is the same one the delete servlet uses.
        super.logger          = logger;
        super.ID_START        = "KAPM02284-I";
        super.ID_TERMINATE    = "KAPM02285-I";
        super.ID_ERR          = "KAPM02286-E";
        super.ID_AUDIT_OK     = "KAPM07235-I";
        super.ID_AUDIT_ERR    = "KAPM07240-E";
        super.auditlogArgs    = new Object[] {"lockusers"};
    }

    // Lock the accounts of the given login IDs. The service passes over the accounts which are
    // deleted by other clients, and ends the sessions of the locked ones.

    protected void execute(
                HcmdsUserManagementService service,
                String                     loginIds [])
        throws  HcmdsUserManagementException {

        // Builds one account per login ID, in request order, identified by login ID alone with a
        // null password.
        HcmdsUserAccount accounts [] = new HcmdsUserAccount[loginIds.length];
        for (int i = 0; i < loginIds.length;i++) {
            accounts[i] = new HcmdsUserAccount(loginIds[i],null);
        }
        service.lockAccounts(accounts);
    }
}
