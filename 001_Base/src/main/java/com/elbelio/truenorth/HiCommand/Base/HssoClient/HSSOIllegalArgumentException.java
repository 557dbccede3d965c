/*
 * Checked exception for bad arguments such as a null application name or a missing token.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoClient;

/**
 * An invalid argument was specified.
 */
public class HSSOIllegalArgumentException extends HSSOException
{
    public HSSOIllegalArgumentException()
    {
    }

    public HSSOIllegalArgumentException(String message)
    {
        super(message);
    }
}
