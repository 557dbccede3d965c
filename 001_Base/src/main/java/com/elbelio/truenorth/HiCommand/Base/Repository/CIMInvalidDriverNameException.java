/*
 * Marks a repository failure as a missing JDBC driver and keeps the SQLException as its cause.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.sql.SQLException;

/**
 * No suitable JDBC driver is found.
 */
public class CIMInvalidDriverNameException extends RepositoryException
{
    public CIMInvalidDriverNameException(String msg, SQLException sqlex)
    {
        super(msg, sqlex);
    }
}
