/*
 * Marks a repository failure as the database client not running and keeps the SQLException as its
 * cause.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.sql.SQLException;

/**
 * The database client is not running.
 */
public class ClientNotInvokeException extends RepositoryException
{
    public ClientNotInvokeException(String msg, SQLException sqlex)
    {
        super(msg, sqlex);
    }
}
