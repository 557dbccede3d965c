/*
 * Missing user, group or application, reported with a message and an optional underlying cause.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

/**
 * The specified user, resource group or application does not exist.
 */
public class HcmdsNotFoundException extends HcmdsUserManagementException
{
    public HcmdsNotFoundException(String message)
    {
        super(message);
    }

    public HcmdsNotFoundException(String message, Throwable t)
    {
        super(message, t);
    }
}
