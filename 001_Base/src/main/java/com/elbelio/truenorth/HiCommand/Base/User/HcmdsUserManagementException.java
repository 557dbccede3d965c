/*
 * Checked root with message and message-plus-cause constructors; no subclass shown adds state
 * except HcmdsUnsupportedCommandException's version.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

/**
 * Root of the user-management exceptions. Each failure of the user service is one of its
 * subclasses, so a caller that declares only this class covers all of them.
 */
public class HcmdsUserManagementException extends Exception
{
    public HcmdsUserManagementException(String message)
    {
        super(message);
    }

    public HcmdsUserManagementException(String message, Throwable t)
    {
        super(message, t);
    }
}
