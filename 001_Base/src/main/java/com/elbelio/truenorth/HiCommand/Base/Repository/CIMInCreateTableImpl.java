/*
 * Turns a map of column names to type texts into one create table statement, built in the
 * constructor and run on a plain Statement when start is called. The columns are written in the
 * map's insertion order, each name in double quotes.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;

/**
 * Creates one table: create table "T"("A" type,"B" type) from column names and their types.
 */
public class CIMInCreateTableImpl extends CIMInRequestImpl
{
    public CIMInCreateTableImpl(Connection con, String tableName, CIMInHashVectortable columns)
    {
        super(con);
        StringBuffer defs = new StringBuffer(1024);
        Enumeration keys = columns.keys();
        while (keys.hasMoreElements())
        {
            String key = (String) keys.nextElement();
            // A comma goes before every column but the first. For example {A=int, B=char(8)} gives
            // "A" int,"B" char(8).
            if (defs.length() > 0)
                defs.append(",");
            defs.append("\"").append(key).append("\" ").append(columns.get(key));
        }
        _query = "create table \"" + tableName + "\"(" + defs + ")";
    }

    /**
     * A plain Statement is enough because nothing is bound. The update count comes back to the
     * caller.
     */
    public int start() throws SQLException
    {
        _statementSet = _conHandle.createStatement();
        return executeUpdate();
    }
}
