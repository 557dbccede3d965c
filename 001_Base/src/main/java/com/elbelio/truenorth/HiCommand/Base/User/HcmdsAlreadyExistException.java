/*
 * Duplicate ID or name; handlers of HcmdsUserManagementException catch it too, with or without a
 * wrapped cause.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

/**
 * A user or resource group with the same ID or name already exists.
 */
public class HcmdsAlreadyExistException extends HcmdsUserManagementException
{
    public HcmdsAlreadyExistException(String message)
    {
        super(message);
    }

    public HcmdsAlreadyExistException(String message, Throwable t)
    {
        super(message, t);
    }
}
