/*
 * Deletes the selected user accounts through the shared flow of UgOperateUsers. Once the servlet
 * starts, init calls setInitParameters to fill in the log IDs and audit data. Each request then
 * passes the checked login IDs to execute. execute deletes the accounts one at a time as the
 * logged-in user, passing over accounts that are already gone.
 */
package com.elbelio.truenorth.HiCommand.Base.Usergui;

import com.elbelio.truenorth.HiCommand.Base.User.HcmdsNotFoundException;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserAccount;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserManagementException;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserManagementService;

//=============================================================================================================
//
// The servlet class to delete users.  The common processings will be
// done by the super class. This class sets the specific values to the
// parameters of the super class.
//
//=============================================================================================================

public class UgDeleteUsers extends UgOperateUsers {

    private static final UgLogger logger =
        new UgLogger(UgDeleteUsers.class);

    //===== Protected Methods =====

    // Set the information needed for logging and the audit log.

    protected void setInitParameters() {
        // The private static logger here shadows the inherited field, so the super prefix is
        // needed to set the field that run reads.
        super.logger          = logger;
        super.ID_START        = "KAPM02281-I";
        super.ID_TERMINATE    = "KAPM02282-I";
        super.ID_ERR          = "KAPM02225-E";
        super.ID_AUDIT_OK     = "KAPM07231-I";
        super.ID_AUDIT_ERR    = "KAPM07240-E";
        super.auditlogArgs    = new Object[] {"deleteusers"};
    }

    // Delete the accounts of the given login IDs.

    protected void execute(
                HcmdsUserManagementService service,
                String                     loginIds [])
        throws  HcmdsUserManagementException {

        for (int i = 0; i < loginIds.length;i++) {
            try {
                // Each account is identified by login ID alone, with a null password. Any
                // exception not caught below ends the loop; the earlier accounts stay deleted, the
                // later ones stay untouched, and run logs and audits the failure.
                service.deleteAccount(new HcmdsUserAccount(loginIds[i],null));
            }
            catch (HcmdsNotFoundException e) {

                // Pass the account which is deleted by other clients.

            }
        }
    }
}
