/*
 * Failed access to user data, wrapping the failure passed as cause, as
 * USSecurityConfigurationLocal does with file errors.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

/**
 * Reading or writing the user data (repository, files, or the user service over the network) failed.
 */
public class HcmdsIOException extends HcmdsUserManagementException
{
    public HcmdsIOException(String message)
    {
        super(message);
    }

    public HcmdsIOException(String message, Throwable t)
    {
        super(message, t);
    }
}
