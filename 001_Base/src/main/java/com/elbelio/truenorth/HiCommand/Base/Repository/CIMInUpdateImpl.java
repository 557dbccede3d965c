/*
 * Builds and runs an UPDATE on a quoted table in one of three forms: set columns on every row, set
 * columns on rows matching a predicate table, or set one named column to null on matching rows.
 * Each constructor writes _query and appends bound values to _params in the exact order their
 * placeholders appear. start() prepares the statement, binds the strings from index 1 and runs the
 * inherited retrying update.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class CIMInUpdateImpl extends CIMInRequestImpl
{
	/**
	 * The order must follow the placeholders: set values first, then where values.
	 */
	private final List _params = new ArrayList();
	// Representation for update statement
	public CIMInUpdateImpl()
	{
	}

	public CIMInUpdateImpl(Connection con, String strTableName, CIMInHashVectortable inParams)
	{
		super(con);

		StringBuffer strColVal = new StringBuffer(1024);
		Enumeration colName = null;
		boolean first = true;
		String key = "";

		colName = inParams.keys();
		while (colName.hasMoreElements())
		{
			if (first == false)
				strColVal.append(",");

			key = (String) (colName.nextElement());
			strColVal.append("\"");
			strColVal.append(key);
			strColVal.append("\"");
			strColVal.append("=");

			Object val = inParams.get(key);

			// Null writes a literal null and the empty string a literal '', neither taking a
			// placeholder; any other value becomes ? and its String.valueOf text.
			if (val == null)
				strColVal.append("null");
			else if (val.equals(""))
				strColVal.append("''");
			else
			{
				strColVal.append("?");
				_params.add(String.valueOf(val));
			}

			first = false;
		}

		// This form has no where clause, so every row of the table is updated.
		_query = new StringBuffer(1024).append("update \"").append(strTableName).append("\" set ").append(
				strColVal.toString()).toString();

	}

	public CIMInUpdateImpl(Connection con, String strTableName, CIMInHashVectortable inParams,
			CIMInHashVectortable wherePredicate)
	{
		super(con);

		StringBuffer strColVal = new StringBuffer(1024);
		Enumeration colName = null;
		boolean first = true;
		String key = "";

		colName = inParams.keys();
		while (colName.hasMoreElements())
		{
			if (first == false)
				strColVal.append(",");

			key = (String) (colName.nextElement());
			strColVal.append("\"");
			strColVal.append(key);
			strColVal.append("\"");
			strColVal.append("=");

			Object val = inParams.get(key);

			if (val == null)
				strColVal.append("null");
			else if (val.equals(""))
				strColVal.append("''");
			else
			{
				strColVal.append("?");
				_params.add(String.valueOf(val));
			}

			first = false;
		}

		StringBuffer predicate = new StringBuffer(1024);
		first = true;
		// first is reset so the where list starts without a leading and.
		colName = wherePredicate.keys();
		while (colName.hasMoreElements())
		{
			if (first == false)
				predicate.append(" and ");

			key = (String) (colName.nextElement());
			predicate.append("\"");
			predicate.append(key);
			predicate.append("\"");
			predicate.append("=?");
			// Where values are appended after every set value; set {a="x", b=null} with where
			// {id=5} gives set "a"=?,"b"=null where "id"=? and params ["x","5"].
			_params.add(String.valueOf(wherePredicate.get(key)));

			first = false;
		}

		_query = new StringBuffer(1024).append("update \"").append(strTableName).append("\" set ").append(
				strColVal.toString()).append(" where ").append(predicate.toString()).toString();
	}

	public CIMInUpdateImpl(Connection con, String strTableName, String NullColumn, CIMInHashVectortable wherePredicate)
	{
		super(con);

		Enumeration colName = null;

		String key = "";

		StringBuffer predicate = new StringBuffer(1024);

		boolean first = true;
		
		colName = wherePredicate.keys();
		while (colName.hasMoreElements())
		{
			if (first == false)
				predicate.append(" and ");

			key = (String) (colName.nextElement());
			predicate.append("\"");
			predicate.append(key);
			predicate.append("\"");
			predicate.append("=?");
			_params.add(String.valueOf(wherePredicate.get(key)));

			first = false;
		}

		// Only the where values are parameters here; the named column is set to null by literal
		// text.
		_query = new StringBuffer(1024).append("update ").append("\"").append(strTableName).append("\" set \"").append(NullColumn).append("\"=null ")
				.append(" where ").append(predicate.toString()).toString();
	}

	public int start() throws SQLException
	{
		int countRecInserted;
		countRecInserted = 0;

		PreparedStatement ps = _conHandle.prepareStatement(_query);
		// Kept in the base field so executeUpdate binds through this PreparedStatement and close()
		// can release it.
		_statementSet = ps;
		for (int i = 0; i < _params.size(); i++)
		{
			ps.setString(i + 1, (String) _params.get(i));
		}

		countRecInserted = executeUpdate();

		return countRecInserted;
	}

}
