/*
 * HSSOServerException subtype for failed communication with an external authentication server; it
 * carries only a message.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoClient;

/**
 * The external authentication server cannot be communicated with.
 */
public class HSSOExAuthCommunicationException extends HSSOServerException
{
    public HSSOExAuthCommunicationException(String message)
    {
        super(message);
    }
}
