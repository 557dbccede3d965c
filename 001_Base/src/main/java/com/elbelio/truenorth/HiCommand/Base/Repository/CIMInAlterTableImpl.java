/*
 * Builds one ALTER TABLE statement when it is constructed and runs it on a plain Statement when
 * start is called.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Alters one table: alter table "T" add|drop payload.
 */
public class CIMInAlterTableImpl extends CIMInRequestImpl
{
    private static final String[] COMMANDS = { "add", "drop" };

    /**
     * @param command 0 add, 1 drop
     * @param payload the column part, such as "C" mvarchar(64)
     */
    public CIMInAlterTableImpl(Connection con, String tableName, int command, String payload)
    {
        super(con);
        // Only 0 or 1 is valid here; any other command indexes past COMMANDS and throws at
        // construction. For example, T, 1 and "C" give alter table "T" drop "C".
        _query = "alter table \"" + tableName + "\" " + COMMANDS[command] + " " + payload;
    }

    public int start() throws SQLException
    {
        // The statement is stored in _statementSet before the inherited executeUpdate runs _query.
        _statementSet = _conHandle.createStatement();
        return executeUpdate();
    }
}
