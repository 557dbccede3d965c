/*
 * HSSOServerException subtype used when no database connection can be made; it carries only a
 * message.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoClient;

/**
 * The repository (database) cannot be connected to.
 */
public class HSSORepositoryUnavailableException extends HSSOServerException
{
    public HSSORepositoryUnavailableException(String message)
    {
        super(message);
    }
}
