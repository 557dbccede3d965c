/*
 * Wraps one JDBC connection and at most one open statement. Subclasses fill the driver, URL, user
 * and password fields and then call setConnection. execQuery and execUpdate each close the
 * previous statement first, so a ResultSet from getResultSet becomes invalid at the next statement
 * call. close releases both the statement and the connection.
 */
package com.elbelio.truenorth.HiCommand.Base.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * One JDBC connection to a database: subclasses set the driver class, URL, user and password and
 * then call setConnection. Statements run one at a time; the result of the last query stays
 * readable until the next statement.
 */
public class DBAccesser {
	protected String _driver = null;
	protected String _url = null;
	protected String _user = null;
	protected String _pass = null;

	protected Connection _con = null;
	private Statement _statement = null;
	private ResultSet _resultSet = null;

	public DBAccesser() {
	}

	/**
	 * Loads the driver class by name before connecting, so the four fields must already be set.
	 */
	protected void setConnection() throws ClassNotFoundException, SQLException {
		Class.forName(_driver);
		_con = DriverManager.getConnection(_url, _user, _pass);
	}

	/**
	 * Runs any statement (a query, DDL, GRANT ...); a query's rows are then read through
	 * getResultSet.
	 */
	public void execQuery(String sql) throws SQLException {
		closeStatement();
		_statement = _con.createStatement();
		_statement.execute(sql);
		// For a statement that is not a query, getResultSet returns null.
		_resultSet = _statement.getResultSet();
	}

	public ResultSet getResultSet() {
		return _resultSet;
	}

	/**
	 * Returns the row count reported by the driver; no result set is kept.
	 */
	public int execUpdate(String sql) throws SQLException {
		closeStatement();
		_statement = _con.createStatement();
		return _statement.executeUpdate(sql);
	}

	/**
	 * commit and rollback act on the connection's transaction, which spans several statements only
	 * after autocommit has been turned off.
	 */
	public void commit() throws SQLException {
		_con.commit();
	}

	public void rollback() throws SQLException {
		_con.rollback();
	}

	public void setAutoCommit(boolean autoCommit) throws SQLException {
		_con.setAutoCommit(autoCommit);
	}

	public Connection getConnection() {
		return _con;
	}

	private void closeStatement() throws SQLException {
		// The field is cleared before close is called, so if close throws, the next call does not
		// try to close the same statement again.
		_resultSet = null;
		if (_statement != null) {
			Statement statement = _statement;
			_statement = null;
			statement.close();
		}
	}

	/**
	 * Closes the statement and the connection; a failure to close is of no further use to the
	 * caller and is dropped.
	 */
	public void close() {
		try {
			closeStatement();
		} catch (SQLException ignore) {
		}
		try {
			if (_con != null)
				_con.close();
		} catch (SQLException ignore) {
		}
		// Cleared even when close failed, so getConnection returns null afterwards.
		_con = null;
	}
}
