/*
 * Joins the association table (alias a) to the endpoint table (alias t) on the role column equal
 * to the endpoint's hcmdsID. It adds the predicate pairs on a and reads the listed columns from t.
 * Parameters are bound by start of CIMInSelectImpl.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.sql.Connection;
import java.util.Vector;

/**
 * Selects the rows of an endpoint table that the matching rows of an association table refer to:
 * the association's role column holds the hcmdsID of the endpoint row. For example
 * select t."C" from "A" a,"T" t where a."Dependent"=t."hcmdsID" and a."Antecedent"=?
 */
public class CIMInSelectAssocImpl extends CIMInSelectImpl
{
    /**
     * @param assocTable     the table of the association class
     * @param tableName      the table of the endpoint class
     * @param roleColumn     the column of the association that refers to the endpoint rows
     * @param predicateTable column/value pairs of the association rows
     * @param columns        the endpoint columns to read
     */
    public CIMInSelectAssocImpl(Connection con, String assocTable, String tableName, String roleColumn,
            CIMInHashVectortable predicateTable, Vector columns)
    {
        super(con);
        // where() runs first because it fills _params in placeholder order. Its leading " where "
        // becomes " and " because the join condition already opens the where clause. An empty
        // predicate gives "", which replaceFirst leaves unchanged.
        String where = where("a", predicateTable);
        _query = "select " + columnList("t", columns) + " from \"" + assocTable + "\" a,\"" + tableName
                + "\" t where a.\"" + roleColumn + "\"=t.\"" + CIMInClassStore.HCMDSID + "\""
                + where.replaceFirst(" where ", " and ");
    }
}
