/*
 * Each pooled connection is a PostgreSQL session opened through PrdbDriver, whereas the vendor's
 * data source connects to the vendor database itself.
 */
package JP.co.Hitachi.soft.HiRDB.JDBC;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

/**
 * Stand-in for the vendor driver's pooled data source: each pooled connection is one session
 * opened through PrdbDriver with the URL, user and password set here.
 */
public class PrdbConnectionPoolDataSource implements ConnectionPoolDataSource {
	private String _url;
	private String _user;
	private String _password;
	private PrintWriter _logWriter;
	private int _loginTimeout;

	public void setConnectionURL(String url) {
		_url = url;
	}

	public void setUser(String user) {
		_user = user;
	}

	public void setPassword(String password) {
		_password = password;
	}

	public PooledConnection getPooledConnection() throws SQLException {
		return getPooledConnection(_user, _password);
	}

	public PooledConnection getPooledConnection(String user, String password) throws SQLException {
		Properties info = new Properties();
		if (user != null)
			info.setProperty("user", user);
		if (password != null)
			info.setProperty("password", password);
		if (_loginTimeout > 0)
			info.setProperty("loginTimeout", String.valueOf(_loginTimeout));
		if (!new PrdbDriver().acceptsURL(_url))
			throw new SQLException("Invalid connection URL: " + _url, "08001", -723);
		return new PrdbPooledConnection(new PrdbDriver().connect(_url, info));
	}

	public PrintWriter getLogWriter() {
		return _logWriter;
	}

	public void setLogWriter(PrintWriter out) {
		_logWriter = out;
	}

	public void setLoginTimeout(int seconds) {
		_loginTimeout = seconds;
	}

	public int getLoginTimeout() {
		return _loginTimeout;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
