/*
 * Declares initialize and destroy, and an authenticate that takes a unique key, a password and the
 * context map and returns an HSSOSubject or throws one of its two declared exceptions.
 * isRegisteredUniqueKey answers whether a key is known.
 */
package com.elbelio.truenorth.HiCommand.Base.Hsso;

import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOAuthenticationException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOSubject;

import java.util.Map;

/**
 * An authentication module of the HSSO server. The context map carries the application type
 * under "HSSO.appType".
 */
public interface HSSOAuthenticationModule
{
    void initialize() throws HSSOException;

    HSSOSubject authenticate(String uniqueKey, String password, Map authContext)
        throws HSSOAuthenticationException, HSSOException;

    boolean isRegisteredUniqueKey(String uniqueKey) throws HSSOException;

    void destroy() throws HSSOException;
}
