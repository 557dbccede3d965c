/*
 * Marks a repository failure as a dead lock and keeps the database's SQLException as its cause.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.sql.SQLException;

/**
 * The database reports a dead lock.
 */
public class CIMInDeadLockException extends RepositoryException
{
    public CIMInDeadLockException(String msg, SQLException sqlex)
    {
        super(msg, sqlex);
    }
}
