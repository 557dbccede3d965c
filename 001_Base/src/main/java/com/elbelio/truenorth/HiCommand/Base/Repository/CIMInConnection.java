package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.sql.Connection;

/**
 * A connection lent by CIMInConnectionPool: close() gives it back to the pool, after which this
 * handle can no longer be used.
 */
public interface CIMInConnection extends Connection
{
}
