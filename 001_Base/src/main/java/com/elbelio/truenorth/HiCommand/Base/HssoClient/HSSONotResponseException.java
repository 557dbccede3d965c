/*
 * Server error type for a response the client cannot use.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoClient;

/**
 * The HSSO server gave an invalid response.
 */
public class HSSONotResponseException extends HSSOServerException
{
    public HSSONotResponseException(String message)
    {
        super(message);
    }
}
