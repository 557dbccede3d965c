/*
 * Authentication failure subtype for an expired token; it carries only a message.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoClient;

/**
 * The token has timed out.
 */
public class HSSOTokenTimeoutException extends HSSOAuthenticationException
{
    public HSSOTokenTimeoutException(String message)
    {
        super(message);
    }
}
