/*
 * Carries only a message, with no SQLException, since nothing reached the database.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

/**
 * Thrown by RepositoryFactory when a statement cannot be built from the given parameters.
 */
public class InvalidSQLException extends RepositoryException
{
    public InvalidSQLException(String msg)
    {
        super(msg);
    }
}
