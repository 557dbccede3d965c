/*
 * Builds and runs a DELETE on a quoted table name. It either removes every row or only the rows
 * whose columns equal the values in a predicate table. A constructor fills _query and the
 * parameter list, start() then prepares, binds and runs it through the inherited retrying update,
 * and close() from the base class releases the statement.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class CIMInDeleteImpl extends CIMInRequestImpl
{
	/**
	 * Predicate values as strings, in the same order as their ? placeholders in _query; start()
	 * binds entry i to parameter i+1.
	 */
	private final List _params = new ArrayList();
	public CIMInDeleteImpl()
	{
	}

	public CIMInDeleteImpl(Connection con, String tableName)
	{
		super(con);
		// Form a delete query to delete all the rows from the given table
		StringBuffer predicate = new StringBuffer(1024);
		// There is no where clause, so every row of the table is removed and _params stays empty.
		predicate.append("delete from \"").append(tableName).append("\"");
		_query = predicate.toString();
	}

	public CIMInDeleteImpl(Connection con, String tableName, CIMInHashVectortable predicateTable)
	{
		super(con);

		// Form a where clause from the hashtable
		StringBuffer predicate = new StringBuffer(1024);
		Enumeration enumeration = null;
		boolean first = true;

		enumeration = predicateTable.keys();
		while (enumeration.hasMoreElements())
		{
			if (first == false)
				predicate.append(" and ");

			String key = (String) (enumeration.nextElement());
			predicate.append("\"");
			predicate.append(key);
			predicate.append("\"");
			predicate.append("=?");
			// Each key adds one "col"=? term and one value, in the order keys() yields them; {a=1,
			// b=2} gives "a"=? and "b"=? with params ["1","2"].
			_params.add(String.valueOf(predicateTable.get(key)));

			first = false;
		}

		// Form a delete query using the predicate
		_query = new StringBuffer(1024).append("delete from \"").append(tableName).append("\"").append(" where ")
				.append(predicate.toString()).toString();
	}

	public int start() throws SQLException
	{
		int countRecInserted;

		PreparedStatement ps = _conHandle.prepareStatement(_query);
		// Kept in the base field so executeUpdate takes its PreparedStatement branch and close()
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
