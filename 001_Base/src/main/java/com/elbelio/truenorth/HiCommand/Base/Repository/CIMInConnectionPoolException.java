/*
 * Wraps the SQLException behind a failed pool connection so that callers can get it back typed,
 * from the cause the constructor stores.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.sql.SQLException;

/**
 * Thrown by CIMInConnectionPool when no connection can be made; the message tells why.
 */
public class CIMInConnectionPoolException extends Exception
{
    public CIMInConnectionPoolException(String msg, SQLException sqlex)
    {
        super(msg, sqlex);
    }

    /**
     * Casts the stored cause back; null when the constructor was given a null SQLException.
     */
    public SQLException getSQLException()
    {
        return (SQLException) getCause();
    }
}
