/*
 * Checked HSSOException for failed authentication; the token-timeout and verification failures
 * also derive from it.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoClient;

/**
 * Authentication with HSSO has failed.
 */
public class HSSOAuthenticationException extends HSSOException
{
    public HSSOAuthenticationException(String message)
    {
        super(message);
    }
}
