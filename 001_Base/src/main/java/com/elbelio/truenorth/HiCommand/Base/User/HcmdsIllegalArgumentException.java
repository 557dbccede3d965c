/*
 * Bad argument; HcmdsPermission.setRights throws it for an application without a type or for a
 * null set of rights.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

/**
 * An argument is missing or breaks the rules for user IDs, passwords or names.
 */
public class HcmdsIllegalArgumentException extends HcmdsUserManagementException
{
    public HcmdsIllegalArgumentException(String message)
    {
        super(message);
    }

    public HcmdsIllegalArgumentException(String message, Throwable t)
    {
        super(message, t);
    }
}
