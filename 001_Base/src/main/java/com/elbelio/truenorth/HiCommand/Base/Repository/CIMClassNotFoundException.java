/*
 * Raised when the repository's JDBC driver class cannot be loaded, carrying only a message.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

/**
 * Thrown when the JDBC driver class of the repository cannot be loaded.
 */
public class CIMClassNotFoundException extends RepositoryException
{
    public CIMClassNotFoundException(String msg)
    {
        super(msg);
    }
}
