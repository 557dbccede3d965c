/*
 * A checked exception that pairs a message with a string code; the one-argument constructor sets
 * the code to "700", and subclasses pass their own code through.
 */
package com.elbelio.truenorth.HiCommand.Base.Hsso;

/**
 * An error of the HSSO server with its code (401 authentication, 605 not registered, 700 invalid
 * response, 707 database stopped, 711 external authentication, 712 repository held, ...).
 */
public class HSException extends Exception
{
    private String _code;

    /**
     * An invalid response (code 700).
     */
    public HSException(String message)
    {
        this("700", message);
    }

    public HSException(String code, String message)
    {
        super(message);
        _code = code;
    }

    public String getCode()
    {
        return _code;
    }
}
