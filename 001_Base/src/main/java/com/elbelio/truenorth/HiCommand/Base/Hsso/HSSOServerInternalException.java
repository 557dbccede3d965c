/*
 * Unlike HSException, this extends the client's HSSOException, so it fits the module methods that
 * declare HSSOException while still carrying a code; there is no default code.
 */
package com.elbelio.truenorth.HiCommand.Base.Hsso;

import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOException;

/**
 * An error inside an authentication or authorization module, with the code the server reports.
 */
public class HSSOServerInternalException extends HSSOException
{
    private String _code;

    public HSSOServerInternalException(String code, String message)
    {
        super(message);
        _code = code;
    }

    public String getCode()
    {
        return _code;
    }
}
