/*
 * Marks a repository failure as a bad database user name or password and keeps the SQLException as
 * its cause.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.sql.SQLException;

/**
 * The user name or password of the database is invalid.
 */
public class CIMInvalidUserPassException extends RepositoryException
{
    public CIMInvalidUserPassException(String msg, SQLException sqlex)
    {
        super(msg, sqlex);
    }
}
