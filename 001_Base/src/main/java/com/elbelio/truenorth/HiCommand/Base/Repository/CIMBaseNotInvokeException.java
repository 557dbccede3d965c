/*
 * Signals that the database server is not running; the SQLException that showed it is passed on.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.sql.SQLException;

/**
 * The database server is not running.
 */
public class CIMBaseNotInvokeException extends RepositoryException
{
    public CIMBaseNotInvokeException(String msg, SQLException sqlex)
    {
        super(msg, sqlex);
    }
}
