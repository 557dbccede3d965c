/*
 * Marks a repository failure as a bad database host name and keeps the SQLException as its cause.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.sql.SQLException;

/**
 * The host name of the database is invalid.
 */
public class CIMInvalidHostNameException extends RepositoryException
{
    public CIMInvalidHostNameException(String msg, SQLException sqlex)
    {
        super(msg, sqlex);
    }
}
