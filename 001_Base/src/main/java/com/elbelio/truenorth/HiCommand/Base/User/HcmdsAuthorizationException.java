/*
 * Missing right; unlike most siblings it has only a message constructor, so no cause is attached.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

/**
 * The authenticated user lacks the right that the method requires.
 */
public class HcmdsAuthorizationException extends HcmdsUserManagementException
{
    public HcmdsAuthorizationException(String message)
    {
        super(message);
    }
}
