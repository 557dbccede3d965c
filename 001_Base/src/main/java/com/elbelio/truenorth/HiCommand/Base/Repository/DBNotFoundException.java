/*
 * Marks a repository failure as the database not being found and keeps the SQLException as its
 * cause.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.sql.SQLException;

/**
 * The database cannot be found.
 */
public class DBNotFoundException extends RepositoryException
{
    public DBNotFoundException(String msg, SQLException sqlex)
    {
        super(msg, sqlex);
    }
}
