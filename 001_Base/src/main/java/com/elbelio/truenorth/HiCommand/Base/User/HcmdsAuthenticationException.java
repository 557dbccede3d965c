/*
 * Rejected login or locked account, carrying a message and optionally the failure that caused it.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

/**
 * The user ID or password was rejected, or the account is locked.
 */
public class HcmdsAuthenticationException extends HcmdsUserManagementException
{
    public HcmdsAuthenticationException(String message)
    {
        super(message);
    }

    public HcmdsAuthenticationException(String message, Throwable t)
    {
        super(message, t);
    }
}
