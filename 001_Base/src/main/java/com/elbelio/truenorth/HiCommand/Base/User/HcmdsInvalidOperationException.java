/*
 * Forbidden operation on its target, with a message only and no cause constructor.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

/**
 * The operation is not allowed on its target, such as deleting the built-in account.
 */
public class HcmdsInvalidOperationException extends HcmdsUserManagementException
{
    public HcmdsInvalidOperationException(String message)
    {
        super(message);
    }
}
