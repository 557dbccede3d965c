/*
 * Checked exception, not a server error type, for an application the server does not know.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoClient;

/**
 * The application is not registered with the HSSO server.
 */
public class HSSONotRegisteredException extends HSSOException
{
    public HSSONotRegisteredException(String message)
    {
        super(message);
    }
}
