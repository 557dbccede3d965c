/*
 * A message-only exception in the integrated-management family, reporting that the database is
 * unavailable; login() declares it.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoClient;

/**
 * HSSOUnavailableDatabaseException notifies that the database is unavailable.
 */
public class HSSOUnavailableDatabaseException extends HSSOIntegratedManageException
{
    /**
     * constructor.<br>
     * <br>
     * @param message message
     **/
    public HSSOUnavailableDatabaseException(String message)
    {
        super(message);
    }

}
