/*
 * The base checked exception of the repository accessers. The subclasses name a database
 * condition, and each keeps the database's SQLException as its cause when there is one.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.sql.SQLException;

/**
 * The exception of the repository accessers (RepositoryFactory), carrying the SQLException that
 * caused it, if any.
 */
public class RepositoryException extends Exception
{
    public RepositoryException(String msg)
    {
        // No cause is stored, so getSQLException gives null.
        super(msg);
    }

    public RepositoryException(String msg, SQLException sqlex)
    {
        super(msg, sqlex);
    }

    /**
     * @return the SQLException given to the constructor, or null
     */
    public SQLException getSQLException()
    {
        // The constructors store either no cause or an SQLException, which is why the cast holds.
        return (SQLException) getCause();
    }
}
