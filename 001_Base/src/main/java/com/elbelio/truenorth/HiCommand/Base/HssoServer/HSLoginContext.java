/*
 * Checks a user name and password for one application and returns the HSSOSubject. It first tries
 * the internal user module and, when that module rejects the user, falls back to the login module
 * that HssoServer.init installed. Every failure leaves as an HSSOServletException with an
 * HTTP-style code, so callers handle only one exception type.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoServer;

import com.elbelio.truenorth.HiCommand.Base.Hsso.HSSOAuthorizationModule;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSSOServerInternalException;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSSOServletException;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HbaseAuthenticationModule;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOAuthenticationException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOSubject;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs a user in: an internal user through the internal authentication module, any other user
 * through the configured login module (HssoServer.getLoginModule), which authenticates and then
 * authorizes the user for the application.
 */
class HSLoginContext
{
    private static final String cName = "HSLoginContext";

    private String _uid;
    private String _password;
    private String _appName;

    HSLoginContext(String uid, String password, String appName)
    {
        _uid = uid;
        _password = password;
        _appName = appName;
    }

    /**
     * @throws HSSOServletException 401 when authentication fails, the module's code when it
     *         reports one, 500 on another failure of the module
     */
    HSSOSubject login() throws HSSOServletException
    {
        final String mName = "login";
        HssoServer.out.putBegin(cName, mName, "KAPM01021-I");
        Map context = new HashMap();
        // Both modules read the application type from this shared context map; a null name becomes
        // "", the same value the local login passes.
        context.put(HbaseAuthenticationModule.KEY_APP_TYPE, (_appName == null) ? "" : _appName);
        // Used only as the message argument when a failure is logged.
        String[] args = { _uid };

        try {
            HSSOSubject subject;
            try {
                subject = new HbaseAuthenticationModule().authenticate(_uid, _password, context);
            } catch (HSSOAuthenticationException e) {
                HssoServer.out.putAll(cName, mName, "KAPM01121-I");
                HSSOSubject authenticated = HssoServer.getLoginModule().authenticate(_uid, _password, context);
                // authorize needs the login module to implement HSSOAuthorizationModule as well.
                // Its subject carries the user's rights for the application; only the auth server
                // is taken from the authentication result, on the next line.
                subject = ((HSSOAuthorizationModule) HssoServer.getLoginModule()).authorize(_uid, context);
                subject.setAuthServer(authenticated.getAuthServer());
                HssoServer.out.putAll(cName, mName, "KAPM01122-I");
            }
            HssoServer.out.putEnd(cName, mName, "KAPM01022-I");
            return subject;
        } catch (HSSOServerInternalException e) {
            HssoServer.out.putException(cName, mName, "KAPM01081-E", args, e);
            throw new HSSOServletException(e.getCode(), e.getMessage());
        } catch (HSSOAuthenticationException e) {
            HssoServer.out.putException(cName, mName, "KAPM01081-E", args, e);
            throw new HSSOServletException("401", HssoServer.out.get("HSSE01081-E"));
        } catch (HSSOException e) {
            HssoServer.out.putException(cName, mName, "KAPM01098-E", e);
            throw new HSSOServletException("500", HssoServer.out.get("KAPM01098-E"));
        }
    }
}
