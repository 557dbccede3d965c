/*
 * Fixed-message authentication failure, so callers that catch HSSOAuthenticationException also
 * catch a password-file problem.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoClient;

/**
 * The internal users' password file could not be read or verified; login reports it as an authentication failure.
 */
public class HSSOVerificationException extends HSSOAuthenticationException
{
    public HSSOVerificationException()
    {
        super("The password file could not be verified.");
    }
}
