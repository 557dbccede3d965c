/*
 * Builds a single-row INSERT from a column-to-value table and runs it with the inherited retrying
 * update. Column names and value slots come from one pass over keys(), so the two lists line up,
 * and start() then prepares the statement and binds the collected strings from index 1.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class CIMInInsertImpl extends CIMInRequestImpl
{
	private final List _params = new ArrayList();
	public CIMInInsertImpl()
	{
	}

	public CIMInInsertImpl(Connection con, String strTableName, CIMInHashVectortable inParams)
	{
		super(con);

		StringBuffer strColName = new StringBuffer(1024);
		StringBuffer strColVal = new StringBuffer(1024);
		Enumeration colName = null;
		String key = "";

		colName = inParams.keys();

		while (colName.hasMoreElements())
		{
			key = (String) (colName.nextElement());
			strColName.append("\"");
			strColName.append(key);
			strColName.append("\"");

			Object val;

			val = inParams.get(key);

			// Null becomes a literal null and the empty string a literal '', neither using a
			// placeholder; any other value is bound as its String.valueOf text.
			if (val == null)
				strColVal.append("null");
			else if (val.equals(""))
				strColVal.append("''");
			else
			{
				strColVal.append("?");
				_params.add(String.valueOf(val));
			}

			// The separator is added only while keys remain, so there is no trailing comma; a="x",
			// b=null gives insert into "T"("a","b") values(?,null) with params ["x"].
			if (colName.hasMoreElements())
			{
				strColName.append(",");
				strColVal.append(",");

			}

		}

		_query = new StringBuffer(1024).append("insert into \"").append(strTableName).append("\"(").append(
				strColName.toString()).append(") values(").append(strColVal.toString()).append(")").toString();
	}

	public int start() throws SQLException
	{
		int countRecInserted;

		PreparedStatement ps = _conHandle.prepareStatement(_query);
		_statementSet = ps;
		for (int i = 0; i < _params.size(); i++)
		{
			ps.setString(i + 1, (String) _params.get(i));
		}

		countRecInserted = executeUpdate();

		return countRecInserted;
	}

} // End of CIMInInsertImpl class
