/*
 * Base type of the errors the server itself reports; it carries only a message.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoClient;

/**
 * An error reported by the HSSO server.
 */
public class HSSOServerException extends HSSOException
{
    public HSSOServerException(String message)
    {
        super(message);
    }
}
