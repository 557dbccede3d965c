/*
 * HSSOServerException subtype for integrated-management failures; it carries the server's message
 * only.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoClient;

/**
 * Updating the applications' authorization data (integrated management) has failed.
 */
public class HSSOIntegratedManageException extends HSSOServerException
{
    public HSSOIntegratedManageException(String message)
    {
        super(message);
    }
}
