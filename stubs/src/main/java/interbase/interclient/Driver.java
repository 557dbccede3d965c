package interbase.interclient;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stand-in (stubs/) for the old database's JDBC driver, which no registry serves. It hands on to
 * PostgreSQL: in jdbc:interbase://host/file the file is the old database, a text file whose first
 * line names the PostgreSQL database on that host (port PGPORT, else 5432) that holds its tables.
 * As the old driver did, it attaches to the database on the connection's first use, names column
 * types in upper case, hands out text as the bytes it holds (one character per byte), and throws
 * its own exception types: a missing file or database, a refused user or password, no server on
 * the host, a broken communication.
 */
public class Driver implements java.sql.Driver {
	private static final String PREFIX = "jdbc:interbase://";

	private static final java.sql.Driver POSTGRESQL = new org.postgresql.Driver();

	static {
		try {
			DriverManager.registerDriver(new Driver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		String rest = url.substring(PREFIX.length());
		int slash = rest.indexOf('/');
		final String host = rest.substring(0, slash);
		final String file = rest.substring(slash + 1);
		final Properties props = new Properties();
		if (info != null)
			props.putAll(info);
		return (Connection) Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class<?>[] { Connection.class },
			new InvocationHandler() {
				private Connection _con = null;

				public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
					if (_con == null) {
						if (method.getName().equals("close"))
							return null;
						if (method.getName().equals("isClosed"))
							return Boolean.FALSE;
						_con = attach(host, file, props);
					}
					return call(_con, method, args);
				}
			});
	}

	private static Connection attach(String host, String file, Properties props) throws SQLException {
		String database;
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			database = in.readLine();
		} catch (IOException e) {
			throw new UnavailableDatabaseFileException("The database file " + file + " cannot be opened.", null, e);
		}
		String port = System.getenv("PGPORT");
		String url = "jdbc:postgresql://" + host + ":" + (port == null ? "5432" : port) + "/" + (database == null ? "" : database.trim());
		try {
			return POSTGRESQL.connect(url, props);
		} catch (SQLException e) {
			throw interclient(e);
		}
	}

	private static SQLException interclient(SQLException e) {
		String state = e.getSQLState();
		if (state == null)
			return e;
		if (state.equals("28P01") || state.equals("28000"))
			return new UnauthorizedUserException(e.getMessage(), state, e);
		if (state.equals("3D000"))
			return new UnavailableDatabaseFileException(e.getMessage(), state, e);
		if (state.equals("08001"))
			return new UnavailableInterBaseServerException(e.getMessage(), state, e);
		if (state.startsWith("08"))
			return new CommunicationException(e.getMessage(), state, e);
		return e;
	}

	/**
	 * Calls the PostgreSQL object and gives what it returns the old driver's ways.
	 */
	private static Object call(Object target, Method method, Object[] args) throws Throwable {
		Object result;
		try {
			result = method.invoke(target, args);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof SQLException)
				throw interclient((SQLException) e.getCause());
			throw e.getCause();
		}
		if (result instanceof String && target instanceof ResultSet && method.getName().equals("getString"))
			return new String(((String) result).getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
		if (result instanceof String && target instanceof ResultSetMetaData && method.getName().equals("getColumnTypeName"))
			return result.equals("bpchar") ? "CHAR" : ((String) result).toUpperCase();
		Class<?> type = method.getReturnType();
		if (result != null && (type == Statement.class || type == ResultSet.class || type == ResultSetMetaData.class
				|| Statement.class.isAssignableFrom(type)))
			return wrap(result, type);
		return result;
	}

	private static Object wrap(final Object target, Class<?> type) {
		return Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				return call(target, method, args);
			}
		});
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX) && url.indexOf('/', PREFIX.length()) > 0;
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
