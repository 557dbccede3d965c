/*
 * Passes a message id and the SQLException from the failed connection on to CIMException.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.sql.SQLException;

/**
 * Thrown by CIMClient's constructors when the repository cannot be reached with the configured
 * settings.
 */
public class CIMRepositoryException extends CIMException
{
    public CIMRepositoryException(String id, SQLException sqlex)
    {
        super(id, sqlex);
    }
}
