package com.elbelio.truenorth.HiCommand.Base.User;

/**
 * A subclass which indicates that the repository is HELD
 */
public class HcmdsHeldRepositoryException extends HcmdsUserManagementException
{
    public HcmdsHeldRepositoryException(String message)
    {
        super(message);
    }

    /**
     * Keeps t as the cause of the held-repository condition.
     */
    public HcmdsHeldRepositoryException(String message, Throwable t)
    {
        super(message, t);
    }

}
