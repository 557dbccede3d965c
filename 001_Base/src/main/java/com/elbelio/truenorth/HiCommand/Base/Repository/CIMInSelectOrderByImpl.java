/*
 * Appends an order by on one quoted column to the select text and where clause of CIMInSelectImpl,
 * keeping its bound parameters.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.sql.Connection;
import java.util.Vector;

/**
 * A select of CIMInSelectImpl whose rows come sorted by one column.
 */
public class CIMInSelectOrderByImpl extends CIMInSelectImpl
{
    public CIMInSelectOrderByImpl(Connection con, String tableName, CIMInHashVectortable predicateTable,
            Vector columns, String orderColumn)
    {
        super(con, tableName, predicateTable, columns);
        // Appending after the superclass constructor keeps order by after the where clause, where
        // SQL requires it.
        _query = _query + " order by \"" + orderColumn + "\"";
    }
}
