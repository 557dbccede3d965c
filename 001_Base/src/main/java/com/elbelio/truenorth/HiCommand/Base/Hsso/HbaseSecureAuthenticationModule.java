/*
 * Sends a unique key with a leading space to a check against the password file; every other key,
 * null included, goes to the parent's internal-user check. The account is looked up by the
 * application named in the context. Both the ID without its space and the password must match
 * exactly. A match gets the same peer subject that the parent builds.
 */
package com.elbelio.truenorth.HiCommand.Base.Hsso;

import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.IUAccount;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.IUPasswordFile;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOAuthenticationException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOSubject;

import java.util.Map;

/**
 * Authenticates internal users as HbaseAuthenticationModule does, and also the account of the
 * internal users' password file, which HSSOContext names with a leading space and whose
 * application it gives under "HSSO.appType".
 */
public class HbaseSecureAuthenticationModule extends HbaseAuthenticationModule
{
    public HSSOSubject authenticate(String uniqueKey, String password, Map authContext)
        throws HSSOAuthenticationException
    {
        if (uniqueKey == null || !uniqueKey.startsWith(" "))
            return super.authenticate(uniqueKey, password, authContext);

        // Only the one leading space is removed: " abc" becomes "abc".
        String uid = uniqueKey.substring(1);
        String app = (String) authContext.get(KEY_APP_TYPE);
        IUAccount account = IUPasswordFile.getInstance().getIUAccount(app);
        // The account is null when the file has no record for the application or no user maps to
        // it; either case fails like a wrong password.
        if (account == null || !account.getPlainUserID().equals(uid) || !account.getPassword().equals(password))
            throw new HSSOAuthenticationException(HssoLogger.out.get("HSSE01081-E"));
        return internalSubject(uid, password, app, authContext);
    }
}
