/*
 * Server error type for a held repository; it carries only a message.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoClient;

/**
 * The repository is held (blocked).
 */
public class HSSOHeldRepositoryException extends HSSOServerException
{
    public HSSOHeldRepositoryException(String message)
    {
        super(message);
    }
}
