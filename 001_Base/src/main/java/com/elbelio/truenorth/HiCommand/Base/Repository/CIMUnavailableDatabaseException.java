/*
 * Comes with a message id alone when there is no SQLException at hand, or with the id and the
 * SQLException.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.sql.SQLException;

/**
 * Thrown by CIMClient's constructors when the database of the repository is not running.
 */
public class CIMUnavailableDatabaseException extends CIMException
{
    public CIMUnavailableDatabaseException(String id)
    {
        super(id);
    }

    public CIMUnavailableDatabaseException(String id, SQLException sqlex)
    {
        super(id, sqlex);
    }
}
