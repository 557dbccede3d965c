/*
 * Hands jdbc:hirdb: URLs to PostgreSQL's driver, where the vendor's driver talks to its own
 * database server. Through proxies of connections and statements it rewrites the vendor's
 * user-right and DDL statements into PostgreSQL SQL. Error codes are mapped from PostgreSQL
 * SQLStates, so only the codes listed in code appear, and any other state becomes -1.
 */
package JP.co.Hitachi.soft.HiRDB.JDBC;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the vendor database's JDBC driver: URLs jdbc:hirdb://host:port/database are handed
 * on to PostgreSQL (org.postgresql), the vendor dialect of the SQL given is rewritten for
 * PostgreSQL, and each SQLException carries the vendor error code of PostgreSQL's SQLState.
 */
public class PrdbDriver implements Driver {
	static final String PREFIX = "jdbc:hirdb:";

	private static final Driver POSTGRESQL = new org.postgresql.Driver();

	static {
		try {
			DriverManager.registerDriver(new PrdbDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		Properties props = new Properties();
		if (info != null)
			props.putAll(info);
		// strings bound with setString go into numeric columns as well
		props.setProperty("stringtype", "unspecified");
		// as in the vendor database, a lock wait ends with an error (-770) instead of lasting forever
		if (props.getProperty("options") == null)
			props.setProperty("options", "-c lock_timeout=30s");
		Connection con;
		try {
			con = POSTGRESQL.connect("jdbc:postgresql:" + url.substring(PREFIX.length()), props);
		} catch (SQLException e) {
			throw vendor(e, true);
		}
		return (Connection) wrap(con, Connection.class, null);
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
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

	// ---- the vendor dialect ----

	private static final int F = Pattern.CASE_INSENSITIVE | Pattern.DOTALL;
	private static final Pattern GRANT_CONNECT = Pattern.compile("\\s*GRANT\\s+CONNECT\\s+TO\\s+\"([^\"]+)\"\\s+IDENTIFIED\\s+BY\\s+\"([^\"]*)\"\\s*", F);
	private static final Pattern REVOKE_CONNECT = Pattern.compile("\\s*REVOKE\\s+CONNECT\\s+FROM\\s+\"([^\"]+)\"\\s*", F);
	private static final Pattern GRANT_SCHEMA = Pattern.compile("\\s*GRANT\\s+SCHEMA\\s+TO\\s+\"([^\"]+)\"\\s*", F);
	private static final Pattern REVOKE_SCHEMA = Pattern.compile("\\s*REVOKE\\s+SCHEMA\\s+FROM\\s+\"([^\"]+)\"\\s*", F);
	private static final Pattern DROP_SCHEMA = Pattern.compile("\\s*DROP\\s+SCHEMA\\s+AUTHORIZATION\\s+(\"[^\"]+\")\\s*", F);
	private static final Pattern DDL = Pattern.compile("\\s*(CREATE|ALTER)\\s+TABLE\\b.*", F);
	private static final Pattern MVARCHAR = Pattern.compile("\\bmvarchar\\b", F);
	private static final Pattern AREA = Pattern.compile("\\s+IN\\s+(\"[^\"]*\"|\\w+)(\\s+SEGMENT\\s+REUSE\\s+\\w+)?\\s*$", F);

	/**
	 * The SQL as PostgreSQL takes it. Users are roles with a password; the right to connect and to
	 * make a schema are rights on the database the connection is on.
	 */
	static String rewrite(String sql) {
		if (sql == null)
			return null;
		Matcher m;
		if ((m = GRANT_CONNECT.matcher(sql)).matches())
			return "DO $$BEGIN IF NOT EXISTS (SELECT FROM pg_roles WHERE rolname = " + literal(m.group(1))
				+ ") THEN EXECUTE format('CREATE ROLE %I LOGIN PASSWORD %L', " + literal(m.group(1)) + ", "
				+ literal(m.group(2)) + "); END IF; " + onDatabase("GRANT CONNECT", "TO", m.group(1)) + " END$$";
		if ((m = REVOKE_CONNECT.matcher(sql)).matches())
			return "DO $$BEGIN " + onDatabase("REVOKE CONNECT", "FROM", m.group(1)) + " END$$";
		if ((m = GRANT_SCHEMA.matcher(sql)).matches())
			return "DO $$BEGIN " + onDatabase("GRANT CREATE", "TO", m.group(1)) + " END$$";
		if ((m = REVOKE_SCHEMA.matcher(sql)).matches())
			return "DO $$BEGIN " + onDatabase("REVOKE CREATE", "FROM", m.group(1)) + " END$$";
		if ((m = DROP_SCHEMA.matcher(sql)).matches())
			return "DROP SCHEMA " + m.group(1) + " CASCADE";
		if (DDL.matcher(sql).matches())
			return AREA.matcher(MVARCHAR.matcher(sql).replaceAll("varchar")).replaceFirst("");
		return sql;
	}

	private static String onDatabase(String right, String to, String user) {
		return "EXECUTE format('" + right + " ON DATABASE %I " + to + " %I', current_database(), " + literal(user) + ");";
	}

	private static String literal(String text) {
		return "'" + text.replace("'", "''") + "'";
	}

	// ---- the vendor error codes ----

	/**
	 * The vendor code of a PostgreSQL SQLState; on connecting, a database that does not exist or
	 * takes no connections counts as not running, a user without the right to connect as unknown.
	 */
	static int code(String state, boolean connecting) {
		if (state == null)
			return -1;
		if (state.startsWith("08") || state.startsWith("57P") || (connecting && (state.equals("3D000") || state.equals("55000"))))
			return -723;
		if (connecting && state.equals("42501"))
			return -561;
		switch (state) {
		case "28P01":
			return -560;
		case "28000":
			return -561;
		case "40P01":
		case "40001":
			return -732;
		case "55P03":
			return -770;
		case "42710":
		case "42P06":
		case "42P07":
		case "42701":
			return -664;
		case "3F000":
		case "42704":
			return -656;
		case "25006":
			return -920;
		default:
			return -1;
		}
	}

	static SQLException vendor(SQLException e, boolean connecting) {
		if (e.getErrorCode() < 0)
			return e;
		return new SQLException(e.getMessage(), e.getSQLState(), code(e.getSQLState(), connecting), e);
	}

	/**
	 * A connection or statement whose SQL is rewritten and whose failures carry vendor codes.
	 */
	static Object wrap(final Object target, Class<?> type, final Object connection) {
		return Proxy.newProxyInstance(PrdbDriver.class.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				String name = method.getName();
				if (args != null && args.length > 0 && args[0] instanceof String
						&& (name.startsWith("execute") || name.startsWith("prepare") || name.equals("addBatch") || name.equals("nativeSQL")))
					args[0] = rewrite((String) args[0]);
				if (name.equals("getConnection") && connection != null)
					return connection;
				// the vendor driver takes a commit or rollback under autocommit as done
				if ((name.equals("commit") || name.equals("rollback")) && args == null && target instanceof Connection
						&& ((Connection) target).getAutoCommit())
					return null;
				Object result;
				try {
					result = method.invoke(target, args);
				} catch (InvocationTargetException e) {
					if (e.getCause() instanceof SQLException)
						throw vendor((SQLException) e.getCause(), false);
					throw e.getCause();
				}
				if (result instanceof Statement && Statement.class.isAssignableFrom(method.getReturnType()))
					return wrap(result, method.getReturnType(), connection == null ? proxy : connection);
				return result;
			}
		});
	}
}
