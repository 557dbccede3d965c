/*
 * Passes a message id and the database's SQLException on to CIMException.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.sql.SQLException;

/**
 * Thrown by CIMClient when the repository reports a dead lock (CIMInDeadLockException).
 */
public class CIMProviderException extends CIMException
{
    public CIMProviderException(String id, SQLException sqlex)
    {
        super(id, sqlex);
    }
}
