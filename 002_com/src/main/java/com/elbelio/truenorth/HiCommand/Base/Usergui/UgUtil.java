/*
 * Guards the user management screens. The one static check logs in with a single sign-on token,
 * reads the logged-in user's rights for one application, and then either returns that user or
 * throws. A caller therefore gets a subject only after both steps have passed.
 */
package com.elbelio.truenorth.HiCommand.Base.Usergui;

import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOAuthorizationException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOContext;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOSubject;

import java.io.IOException;
import java.util.Set;

//=============================================================================================================
//
// The common processing of the user management screens.
//
//=============================================================================================================

public class UgUtil {

    /**
     * Shared by every call and used only to look up the text of the authorization error message.
     */
    private static final UgLogger logger = new UgLogger(UgUtil.class);

    // Log in with the HSSO token to the application and check that the user holds the user management
    // right there (the right "User Management" that the single sign-on server gives an administrator of
    // User Management in every application). Returns the logged-in user.
    // An invalid token throws HSSOAuthenticationException, a user without the right
    // HSSOAuthorizationException.

    public static HSSOSubject checkUserManagementRight(String token, String appName)
        throws HSSOException, IOException {

        HSSOContext context = new HSSOContext(token, appName);
        // login must come first: the subject and its permissions are read from the context after
        // it succeeds, and a failed login throws before any rights are checked.
        context.login();
        HSSOSubject subject = context.getHSSOSubject();
        Set rights = subject.getHSSOPermission().getRights(appName);
        // A null rights set is refused the same way as a set that lacks USER_MANAGEMENT.
        if (rights == null || !rights.contains(HSSOContext.USER_MANAGEMENT)) {
            throw new HSSOAuthorizationException(logger.getMessage("KAPM02263-E"));
        }
        return subject;
    }
}
