/*
 * Base for the shown insert, update and delete requests. Subclasses fill _query, prepare
 * _statementSet on the given connection in start(), and call executeUpdate, which retries on two
 * database error codes. close() releases the result set and statement but leaves the connection to
 * its owner.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import com.elbelio.truenorth.HiCommand.Base.Common.hcmdsProperties;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public abstract class CIMInRequestImpl
{
	protected Connection _conHandle;

	protected Statement _statementSet; // Statement object from jdbc driver

	protected ResultSet _resultSet; // ResultSet from query

	protected String _query; // Contains the query

	public CIMInRequestImpl()
	{
		_conHandle = null;
	}

	public CIMInRequestImpl(Connection con)
	{
		_conHandle = con;
	}

	abstract public int start() throws SQLException;

	public String getQuery()
	{
		return _query;
	}

	/**
	 * Each close failure is ignored, and a field is nulled only after its close succeeds.
	 */
	public void close()
	{
		try
		{
			if (_resultSet != null)
			{
				_resultSet.close();

				_resultSet = null;
			}
		}
		catch (SQLException sqlex)
		{
		}

		try
		{
			if (_statementSet != null)
			{
				_statementSet.close();

				_statementSet = null;
			}
		}
		catch (SQLException sqlex)
		{
		}
	}

	public int executeUpdate() throws SQLException
	{
		// _query contain the SQL to be executed.
		int timeout = 3000;
		int retry_cnt = 10;
		SQLException lastException = null;
		try 
		{
			hcmdsProperties hcProperties = hcmdsProperties.getServerInstance();
			// The sleep interval in milliseconds and the retry count come from server properties;
			// if either fails to parse, both revert to 3000 and 10.
			timeout = Integer.parseInt(hcProperties.getProperty("HiRDB.SQL.retry.interval", String.valueOf(timeout)));
			retry_cnt = Integer.parseInt(hcProperties.getProperty("HiRDB.SQL.retry.times", String.valueOf(retry_cnt)));
		} 
		catch (NumberFormatException e) 
		{
			// invalid retry settings: fall back to the default values
			timeout = 3000;
			retry_cnt = 10;
		}
		int retried = 0;
		while ( true )
		{
			try
			{
				// execute INSERT, DELETE, UPDATE queries
				if (_statementSet instanceof PreparedStatement)
				{
					return ((PreparedStatement) _statementSet).executeUpdate();
				}
		        // The plain Statement path runs _query itself, so _statementSet must already be
		        // set.
		        return _statementSet.executeUpdate(_query);
			}
			catch (SQLException e)
			{
				int errCode = e.getErrorCode();
				// retry only on these error codes
				if (errCode==-732||errCode==-770)
				{
					retried ++ ;
					lastException = e;
					try{
						Thread.sleep(timeout);
					}catch (InterruptedException ie) {
					}
					// The check comes after the sleep, so with retry_cnt 10 the statement runs at
					// most 11 times and the last failure is thrown after an 11th wait; other codes
					// are rethrown at once.
					if (retried > retry_cnt)
					{
						throw lastException ;
					}
				}
				else
				{
					throw e;
				}
			}
		}
	}

} // End of CIMInRequestImpl class
