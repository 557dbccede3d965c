/*
 * Adds no state and has only the code-and-message constructor, so every instance carries an
 * explicit code.
 */
package com.elbelio.truenorth.HiCommand.Base.Hsso;

/**
 * An error that the HSSO servlet reports to the client with its code.
 */
public class HSSOServletException extends HSException
{
    public HSSOServletException(String code, String message)
    {
        super(code, message);
    }
}
