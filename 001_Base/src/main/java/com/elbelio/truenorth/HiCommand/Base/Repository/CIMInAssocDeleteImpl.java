/*
 * Builds a parameterised DELETE when it is constructed, with one LIKE condition per key. start
 * binds the stored patterns in the same order the conditions were appended.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Deletes the association rows whose role column refers to instances with the given key values:
 * for each key/value pair the object path text in the column must contain Key="value". The
 * values come with the LIKE wildcards escaped by '@'.
 */
public class CIMInAssocDeleteImpl extends CIMInRequestImpl
{
    /**
     * Patterns in the order their "?" markers appear in _query; both are filled in the same loop,
     * so they stay aligned.
     */
    private final List _params = new ArrayList();

    public CIMInAssocDeleteImpl(Connection con, String tableName, CIMInHashVectortable predicateTable,
            String likeColumn)
    {
        super(con);
        StringBuffer predicate = new StringBuffer(1024);
        Enumeration keys = predicateTable.keys();
        while (keys.hasMoreElements())
        {
            String key = (String) keys.nextElement();
            if (predicate.length() > 0)
                predicate.append(" and ");
            predicate.append("\"").append(likeColumn).append("\" like ? escape '@'");
            // A null value passes through String.valueOf as the text "null". Escaping keeps '%'
            // and '_' in the value literal under escape '@'.
            String value = CIMObjectPath.escape(String.valueOf(predicateTable.get(key)));
            // For example, key Name and value a with column Antecedent give "Antecedent" like ?
            // bound to %Name="a"%.
            _params.add("%" + key + "=\"" + value + "\"%");
        }
        // An empty predicate table produces no where clause, so every row of the table is deleted.
        _query = "delete from \"" + tableName + "\"" + (predicate.length() > 0 ? " where " + predicate : "");
    }

    public int start() throws SQLException
    {
        PreparedStatement ps = _conHandle.prepareStatement(_query);
        _statementSet = ps;
        for (int i = 0; i < _params.size(); i++)
        {
            ps.setString(i + 1, (String) _params.get(i));
        }
        return executeUpdate();
    }
}
