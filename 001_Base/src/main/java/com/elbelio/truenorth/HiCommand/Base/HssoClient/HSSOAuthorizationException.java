/*
 * Sibling of HSSOAuthenticationException that reports a permission failure after authentication
 * has succeeded.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoClient;

/**
 * The authenticated user has no permission.
 */
public class HSSOAuthorizationException extends HSSOException
{
    public HSSOAuthorizationException(String message)
    {
        super(message);
    }
}
