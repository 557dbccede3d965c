/*
 * Checked base class from which every other HSSO exception type here derives, with or without a
 * message.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoClient;

/**
 * Root of the exceptions that the HSSO client and server report.
 */
public class HSSOException extends Exception
{
    public HSSOException()
    {
    }

    public HSSOException(String message)
    {
        super(message);
    }
}
