/*
 * The constructors build the select text with quoted column names and one ? for each predicate
 * pair, collecting each value as a string in _params in key order. start prepares that text, binds
 * _params to positions 1..n, runs the query and keeps the ResultSet for getResult. Subclasses
 * reuse columnList and where to build their own _query, or append to it after this constructor.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * Builds one select of the given columns from one table, of every row or of those matching all
 * column/value pairs of a predicate table. Each value is bound as a string parameter.
 */
public class CIMInSelectImpl extends CIMInRequestImpl
{
    /**
     * Holds the bind values in placeholder order. Each call to where appends to it, so where must
     * be called exactly once per query.
     */
    protected final List _params = new ArrayList();

    /**
     * For subclasses that set _query themselves.
     */
    protected CIMInSelectImpl(Connection con)
    {
        super(con);
    }

    /**
     * With no predicate every row is selected and _params stays empty.
     */
    public CIMInSelectImpl(Connection con, String tableName, Vector columns)
    {
        super(con);
        _query = "select " + columnList(null, columns) + " from \"" + tableName + "\"";
    }

    /**
     * For example {A=1, B=x} and columns C, D give select "C","D" from "T" where "A"=? and "B"=?
     * with parameters "1", "x".
     */
    public CIMInSelectImpl(Connection con, String tableName, CIMInHashVectortable predicateTable, Vector columns)
    {
        super(con);
        _query = "select " + columnList(null, columns) + " from \"" + tableName + "\""
                + where(null, predicateTable);
    }

    /**
     * @return "C","D" for the columns C and D, each prefixed by alias. when an alias is given
     */
    protected static String columnList(String alias, Vector columns)
    {
        StringBuffer sb = new StringBuffer(1024);
        for (int i = 0; i < columns.size(); i++)
        {
            if (i > 0)
                sb.append(",");
            // For example alias t with columns C and D gives t."C",t."D".
            if (alias != null)
                sb.append(alias).append(".");
            sb.append("\"").append(columns.get(i)).append("\"");
        }
        return sb.toString();
    }

    /**
     * @return " where "A"=? and .." for the pairs of the table, whose values go into _params; ""
     *         for an empty table
     */
    @SuppressWarnings("unchecked")
    protected String where(String alias, CIMInHashVectortable predicateTable)
    {
        StringBuffer predicate = new StringBuffer(1024);
        Enumeration keys = predicateTable.keys();
        while (keys.hasMoreElements())
        {
            String key = (String) keys.nextElement();
            // The first pair opens the clause and the rest are joined with and, so a row must
            // match every pair.
            predicate.append(predicate.length() == 0 ? " where " : " and ");
            if (alias != null)
                predicate.append(alias).append(".");
            predicate.append("\"").append(key).append("\"=?");
            // String.valueOf turns a null value into the text null, and every value is bound as a
            // string whatever its type.
            _params.add(String.valueOf(predicateTable.get(key)));
        }
        return predicate.toString();
    }

    /**
     * Runs the query; its rows are read through getResult() until close().
     */
    public int start() throws SQLException
    {
        PreparedStatement ps = _conHandle.prepareStatement(_query);
        // The statement is kept in _statementSet alongside _resultSet instead of being closed
        // here, because the rows are read after start returns.
        _statementSet = ps;
        for (int i = 0; i < _params.size(); i++)
        {
            // JDBC parameters count from 1, so list entry i binds placeholder i+1.
            ps.setString(i + 1, (String) _params.get(i));
        }
        _resultSet = ps.executeQuery();
        // The result is always 0, since rows come through getResult.
        return 0;
    }

    /**
     * Null until start has run.
     */
    public ResultSet getResult()
    {
        return _resultSet;
    }
}
