package com.elbelio.truenorth.HiCommand.Base.Usergui;

import com.elbelio.truenorth.HiCommand.Base.User.HcmdsNotFoundException;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserAccount;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserManagementException;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserManagementService;

//=============================================================================================================
//
// The servlet class to unlock users.  The common processings will be
// done by the super class. This class sets the specific values to the
// parameters of the super class. The other specific processings will be
// also done in this class.
//
//=============================================================================================================

public class UgUnlockUsers extends UgOperateUsers {

    /**
     * Handed to the superclass in setInitParameters, so the common processing logs under this
     * class.
     */
    private static final UgLogger logger =
        new UgLogger(UgUnlockUsers.class);

    //===== Protected Methods =====

    // Set the information needed for logging and the audit log.

    protected void setInitParameters() {

        // Set the logger.

        super.logger          = logger;

        // Set the start log ID.

        super.ID_START        = "KAPM02287-I";

        // Set the terminate log ID.

        super.ID_TERMINATE    = "KAPM02288-I";

        // Set the error log ID.

        super.ID_ERR          = "KAPM02289-E";

        // Set the OK log ID for the audit log.

        super.ID_AUDIT_OK     = "KAPM07236-I";

        // Set the error log ID for the audit log.

        super.ID_AUDIT_ERR    = "KAPM07240-E";

        // Set the arguments needed for the audit log message.

        super.auditlogArgs    = new Object[] {"unlockusers"};
    }

    // Unlock the accounts of the given login IDs.

    protected void execute(
                HcmdsUserManagementService service,
                String                     loginIds [])
        throws  HcmdsUserManagementException {

        // Each login ID is unlocked by its own modify call. An empty array does nothing. Any
        // HcmdsUserManagementException other than not-found ends the loop, and the accounts
        // already processed stay unlocked.
        for (int i = 0; i < loginIds.length;i++) {
            HcmdsUserAccount account =
                new HcmdsUserAccount(loginIds[i],null);
            account.setStatus(HcmdsUserAccount.ACTIVE);
            // A not-found account is skipped, so accounts deleted in the meantime do not fail the
            // rest of the batch.
            try {
                service.modifyAccount(account);
            }
            catch (HcmdsNotFoundException e) {

                // Pass the account which is deleted by other clients.

            }
        }
    }
}
