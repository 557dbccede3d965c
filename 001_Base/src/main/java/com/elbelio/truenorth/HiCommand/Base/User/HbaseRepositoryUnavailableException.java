/*
 * Checked user-management exception for a stopped or unreachable repository database, optionally
 * wrapping the failure behind it.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

/**
 * The repository database cannot be used (it is stopped or unreachable).
 */
public class HbaseRepositoryUnavailableException extends HcmdsUserManagementException
{
    public HbaseRepositoryUnavailableException(String message)
    {
        super(message);
    }

    public HbaseRepositoryUnavailableException(String message, Throwable t)
    {
        super(message, t);
    }
}
