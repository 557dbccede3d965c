/*
 * Signals a call that the current object state does not permit; it carries only a message.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoClient;

/**
 * A method was called in a state that does not allow it, e.g. before login.
 */
public class HSSOIllegalStateException extends HSSOException
{
    public HSSOIllegalStateException(String message)
    {
        super(message);
    }
}
