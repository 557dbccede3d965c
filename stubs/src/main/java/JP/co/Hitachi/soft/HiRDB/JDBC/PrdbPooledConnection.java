package JP.co.Hitachi.soft.HiRDB.JDBC;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

/**
 * Stand-in for the vendor driver's pooled connection: one database session; getConnection gives a
 * handle whose close leaves the session open and tells the listeners.
 */
class PrdbPooledConnection implements PooledConnection {
	private final Connection _session;
	private final List<ConnectionEventListener> _listeners = new CopyOnWriteArrayList<ConnectionEventListener>();

	PrdbPooledConnection(Connection session) {
		_session = session;
	}

	public Connection getConnection() throws SQLException {
		if (_session.isClosed())
			throw new SQLException("The pooled connection is closed.", "08003", -723);
		return (Connection) Proxy.newProxyInstance(PrdbPooledConnection.class.getClassLoader(),
			new Class<?>[] { Connection.class }, new InvocationHandler() {
				private boolean _closed = false;

				public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
					String name = method.getName();
					if (name.equals("isClosed"))
						return _closed || _session.isClosed();
					if (name.equals("close")) {
						if (!_closed) {
							_closed = true;
							for (ConnectionEventListener l : _listeners)
								l.connectionClosed(new ConnectionEvent(PrdbPooledConnection.this));
						}
						return null;
					}
					if (_closed)
						throw new SQLException("The connection handle is closed.", "08003", -723);
					try {
						return method.invoke(_session, args);
					} catch (InvocationTargetException e) {
						if (e.getCause() instanceof SQLException && ((SQLException) e.getCause()).getErrorCode() == -723)
							for (ConnectionEventListener l : _listeners)
								l.connectionErrorOccurred(new ConnectionEvent(PrdbPooledConnection.this, (SQLException) e.getCause()));
						throw e.getCause();
					}
				}
			});
	}

	public void close() throws SQLException {
		_session.close();
	}

	public void addConnectionEventListener(ConnectionEventListener listener) {
		_listeners.add(listener);
	}

	public void removeConnectionEventListener(ConnectionEventListener listener) {
		_listeners.remove(listener);
	}

	public void addStatementEventListener(StatementEventListener listener) {
	}

	public void removeStatementEventListener(StatementEventListener listener) {
	}
}
