/*
 * authorize receives only the unique key and the context map, with no password, and returns an
 * HSSOSubject or throws one of the two declared exceptions.
 */
package com.elbelio.truenorth.HiCommand.Base.Hsso;

import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOAuthenticationException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOSubject;

import java.util.Map;

/**
 * An authorization module of the HSSO server: gives the groups, permission and resource groups
 * of an authenticated user.
 */
public interface HSSOAuthorizationModule
{
    HSSOSubject authorize(String uniqueKey, Map authContext)
        throws HSSOAuthenticationException, HSSOException;
}
