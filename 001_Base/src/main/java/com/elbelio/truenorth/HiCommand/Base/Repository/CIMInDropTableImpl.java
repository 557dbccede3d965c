/*
 * Builds a drop table statement for one quoted table name and runs it as an update, returning the
 * update count.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Drops one table.
 */
public class CIMInDropTableImpl extends CIMInRequestImpl
{
    public CIMInDropTableImpl(Connection con, String tableName)
    {
        super(con);
        _query = "drop table \"" + tableName + "\"";
    }

    public int start() throws SQLException
    {
        // A plain Statement is used since the statement binds no parameters.
        _statementSet = _conHandle.createStatement();
        return executeUpdate();
    }
}
