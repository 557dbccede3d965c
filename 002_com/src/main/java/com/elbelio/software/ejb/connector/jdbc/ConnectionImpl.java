/*
 * Every JDBC object handed to the application is a dynamic proxy whose Handle sends calls on to
 * the driver's object; calls on the connection itself go through call, which checks the closed
 * flag and, after counting a driver SQLException on the ConnectionEventManager, throws one with
 * the connection ID. Transaction state lives on the managed connection and is changed only under
 * that object's lock, while the set of open statements has its own lock. close runs in a fixed
 * order: invalidate, disassociate, commit if no handle is left, then the close event.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executor;

import javax.resource.ResourceException;

/**
 * The application's java.sql.Connection: a handle over the connection handle of a managed
 * connection, which several handles may share.
 * <p>
 * Closing it closes the statements it handed out, commits work left in a transaction of the
 * application's own (auto-commit off) when no other handle is left, and tells the application
 * server, which then cleans the managed connection up for reuse. The statements, result sets and
 * metadata it hands out lead back to this handle, not to the driver's; running SQL is recorded on
 * the managed connection, starts its transaction state, and an SQLException is counted there.
 * prepareStatement(String) and prepareCall(String) take their statements from the statement
 * pool and put them back on close.
 * </p>
 */
public class ConnectionImpl implements Connection
{
    /**
     * Can be replaced by associateManagedConnection, so close copies it into a local first.
     */
    protected ManagedConnectionImpl managedConnectionImpl;

    /** The connection handle of the managed connection. */
    protected Connection connection;

    /**
     * Follows the managed connection and is replaced together with it.
     */
    protected Logger logger;

    /** Closed by the application, or made invalid by the managed connection's cleanup. */
    protected volatile boolean isClosed;

    /** The statements handed out and not closed yet. */
    private final Set<Handle> statements = new HashSet<Handle>();

    ConnectionImpl(ManagedConnectionImpl managedConnectionImpl, Connection connection)
    {
        this.managedConnectionImpl = managedConnectionImpl;
        this.connection = connection;
        this.logger = managedConnectionImpl.getLogger();
    }

    /**
     * Moves this handle to another managed connection (the application server shares one among
     * handles); the one it leaves forgets it.
     */
    void associateManagedConnection(ManagedConnectionImpl managedConnectionImpl,
                                    Connection connection)
    {
        // Only a move to another managed connection makes the old one forget this handle;
        // associating again with the same one just takes the new connection handle and logger.
        if (this.managedConnectionImpl != managedConnectionImpl) {
            this.managedConnectionImpl.disassociateConnection(this);
        }
        this.managedConnectionImpl = managedConnectionImpl;
        this.connection = connection;
        this.logger = managedConnectionImpl.getLogger();
    }

    /**
     * Closes the handle for the managed connection's cleanup: its statements are closed, and it
     * can no longer be used.
     */
    void invalidate()
    {
        // Set before the statements are closed, so calls that arrive meanwhile fail at
        // checkIfClosed with SQLState 08003.
        isClosed = true;
        List<Handle> open;
        // A copy taken under the lock, because Handle.close removes itself from the set under the
        // same lock while this loop runs.
        synchronized (statements) {
            open = new ArrayList<Handle>(statements);
        }
        for (Handle statement : open) {
            try {
                statement.close();
            } catch (SQLException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(110, this, "invalidate", 0, e);
            }
        }
    }

    public void close() throws SQLException
    {
        // Read once so the lock, the disassociation, the commit and the close event all go to the
        // same managed connection even if the handle is moved meanwhile.
        ManagedConnectionImpl managedConnectionImpl = this.managedConnectionImpl;
        synchronized (managedConnectionImpl) {
            // A second close, or a close after the cleanup's invalidate, returns without sending
            // another event.
            if (isClosed) {
                return;
            }
            invalidate();
            managedConnectionImpl.disassociateConnection(this);
        }
        try {
            synchronized (managedConnectionImpl) {
                managedConnectionImpl.commitTransactionIfUserHandleIsNotExist();
            }
        } catch (ResourceException e) {
            // A ResourceException from the commit becomes an SQLException with its message and
            // cause; it does not go through exceptionOccurred, so it does not set the
            // slight-exception flag.
            throw new SQLException(e.getMessage(), e);
        } finally {
            // In finally, so the listeners hear of the close, or of an error when a slight
            // exception is remembered, even when the commit fails.
            managedConnectionImpl.getConnectionEventManager().connectionClosed(this);
        }
    }

    public boolean isClosed()
    {
        return isClosed;
    }

    // ---------------------------------------------------------------- statements

    public Statement createStatement() throws SQLException
    {
        // Plain statements are handed out with no SQL, so the SQL recorded at execute is the
        // call's first argument, e.g. executeQuery("SELECT 1") records SELECT 1 and executeBatch()
        // records null.
        return handOut(Statement.class, call(c -> c.createStatement()), null, null);
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency)
            throws SQLException
    {
        return handOut(Statement.class,
                       call(c -> c.createStatement(resultSetType, resultSetConcurrency)),
                       null, null);
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency,
                                     int resultSetHoldability) throws SQLException
    {
        return handOut(Statement.class,
                       call(c -> c.createStatement(resultSetType, resultSetConcurrency,
                                                   resultSetHoldability)),
                       null, null);
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException
    {
        // Only this overload and prepareCall(String) use the pool: the pool is taken under the
        // managed connection's lock, and closing the handed-out statement gives it back to the
        // pool instead of closing the driver's statement.
        StatementPool.PooledStatement pooledStatement = call(c -> statementPool().prepareStatement(sql));
        return handOut(PreparedStatement.class, pooledStatement.getStatement(), pooledStatement, sql);
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType,
                                              int resultSetConcurrency) throws SQLException
    {
        // Not pooled: the handle's close closes the driver's statement, and the SQL given here is
        // the one recorded at every execute.
        return handOut(PreparedStatement.class,
                       call(c -> c.prepareStatement(sql, resultSetType, resultSetConcurrency)),
                       null, sql);
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType,
                                              int resultSetConcurrency,
                                              int resultSetHoldability) throws SQLException
    {
        return handOut(PreparedStatement.class,
                       call(c -> c.prepareStatement(sql, resultSetType, resultSetConcurrency,
                                                    resultSetHoldability)),
                       null, sql);
    }

    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
            throws SQLException
    {
        return handOut(PreparedStatement.class,
                       call(c -> c.prepareStatement(sql, autoGeneratedKeys)), null, sql);
    }

    public PreparedStatement prepareStatement(String sql, int[] columnIndexes)
            throws SQLException
    {
        return handOut(PreparedStatement.class,
                       call(c -> c.prepareStatement(sql, columnIndexes)), null, sql);
    }

    public PreparedStatement prepareStatement(String sql, String[] columnNames)
            throws SQLException
    {
        return handOut(PreparedStatement.class,
                       call(c -> c.prepareStatement(sql, columnNames)), null, sql);
    }

    public CallableStatement prepareCall(String sql) throws SQLException
    {
        StatementPool.PooledStatement pooledStatement = call(c -> statementPool().prepareCall(sql));
        return handOut(CallableStatement.class, pooledStatement.getStatement(), pooledStatement, sql);
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency)
            throws SQLException
    {
        return handOut(CallableStatement.class,
                       call(c -> c.prepareCall(sql, resultSetType, resultSetConcurrency)),
                       null, sql);
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency,
                                         int resultSetHoldability) throws SQLException
    {
        return handOut(CallableStatement.class,
                       call(c -> c.prepareCall(sql, resultSetType, resultSetConcurrency,
                                               resultSetHoldability)),
                       null, sql);
    }

    public DatabaseMetaData getMetaData() throws SQLException
    {
        // Metadata has no statement parent and is not a Statement, so it is not tracked for
        // invalidate, its close goes on to the driver, and result sets it returns answer
        // getStatement with null.
        return wrap(DatabaseMetaData.class, call(c -> c.getMetaData()), null, null, null);
    }

    // ---------------------------------------------------------------- transactions

    /**
     * Auto-commit off starts a transaction of the application's own, which the managed connection
     * follows (and rolls back at cleanup); not while the application server runs a local
     * transaction on the connection.
     */
    public void setAutoCommit(boolean autoCommit) throws SQLException
    {
        // The driver call comes first, so a failing call leaves the transaction state as it was.
        call(c -> { c.setAutoCommit(autoCommit); return null; });
        synchronized (managedConnectionImpl) {
            int status = managedConnectionImpl.getTransactionStatus();
            // E.g. from AUTO_COMMIT_ENABLED, setAutoCommit(false) gives
            // AUTO_COMMIT_DISABLED_AND_NO_TRANSACTION; a later execute calls
            // markAsTransactionIsActive, and commit or rollback turns
            // AUTO_COMMIT_DISABLED_AND_TRANSACTION_IS_ACTIVE back into it. Turning auto-commit off
            // when it already is off keeps an active transaction active.
            if (autoCommit && status != ManagedConnectionImpl.LOCAL_TRANSACTION_IS_ACTIVE) {
                managedConnectionImpl.setTransactionStatus(
                    ManagedConnectionImpl.AUTO_COMMIT_ENABLED);
            } else if (!autoCommit && status == ManagedConnectionImpl.AUTO_COMMIT_ENABLED) {
                managedConnectionImpl.setTransactionStatus(
                    ManagedConnectionImpl.AUTO_COMMIT_DISABLED_AND_NO_TRANSACTION);
            }
        }
    }

    public boolean getAutoCommit() throws SQLException
    {
        return call(c -> c.getAutoCommit());
    }

    public void commit() throws SQLException
    {
        call(c -> { c.commit(); return null; });
        // Reached only when the driver's commit succeeded; a failed commit is counted as a slight
        // exception instead, and the state stays as it was.
        transactionEnded();
    }

    public void rollback() throws SQLException
    {
        call(c -> { c.rollback(); return null; });
        transactionEnded();
    }

    public void rollback(Savepoint savepoint) throws SQLException
    {
        // Rolling back to a savepoint does not end the transaction, so neither the state nor the
        // remembered exception changes.
        call(c -> { c.rollback(savepoint); return null; });
    }

    public Savepoint setSavepoint() throws SQLException
    {
        return call(c -> c.setSavepoint());
    }

    public Savepoint setSavepoint(String name) throws SQLException
    {
        return call(c -> c.setSavepoint(name));
    }

    public void releaseSavepoint(Savepoint savepoint) throws SQLException
    {
        call(c -> { c.releaseSavepoint(savepoint); return null; });
    }

    private void transactionEnded()
    {
        synchronized (managedConnectionImpl) {
            // Only a transaction of the application's own is ended here; other states, such as a
            // local transaction of the application server, are left unchanged.
            if (managedConnectionImpl.getTransactionStatus()
                    == ManagedConnectionImpl.AUTO_COMMIT_DISABLED_AND_TRANSACTION_IS_ACTIVE) {
                managedConnectionImpl.setTransactionStatus(
                    ManagedConnectionImpl.AUTO_COMMIT_DISABLED_AND_NO_TRANSACTION);
            }
        }
        // Outside the lock; every successful commit or rollback clears the remembered exception,
        // whatever the state.
        managedConnectionImpl.getConnectionEventManager().cancelPreviousSlightException();
    }

    // ---------------------------------------------------------------- the rest, handed on

    public String nativeSQL(String sql) throws SQLException
    {
        return call(c -> c.nativeSQL(sql));
    }

    public void setReadOnly(boolean readOnly) throws SQLException
    {
        call(c -> { c.setReadOnly(readOnly); return null; });
    }

    public boolean isReadOnly() throws SQLException
    {
        return call(c -> c.isReadOnly());
    }

    public void setCatalog(String catalog) throws SQLException
    {
        call(c -> { c.setCatalog(catalog); return null; });
    }

    public String getCatalog() throws SQLException
    {
        return call(c -> c.getCatalog());
    }

    public void setTransactionIsolation(int level) throws SQLException
    {
        call(c -> { c.setTransactionIsolation(level); return null; });
    }

    public int getTransactionIsolation() throws SQLException
    {
        return call(c -> c.getTransactionIsolation());
    }

    public SQLWarning getWarnings() throws SQLException
    {
        return call(c -> c.getWarnings());
    }

    public void clearWarnings() throws SQLException
    {
        call(c -> { c.clearWarnings(); return null; });
    }

    public Map<String, Class<?>> getTypeMap() throws SQLException
    {
        return call(c -> c.getTypeMap());
    }

    public void setTypeMap(Map<String, Class<?>> map) throws SQLException
    {
        call(c -> { c.setTypeMap(map); return null; });
    }

    public void setHoldability(int holdability) throws SQLException
    {
        call(c -> { c.setHoldability(holdability); return null; });
    }

    public int getHoldability() throws SQLException
    {
        return call(c -> c.getHoldability());
    }

    public Clob createClob() throws SQLException
    {
        return call(c -> c.createClob());
    }

    public Blob createBlob() throws SQLException
    {
        return call(c -> c.createBlob());
    }

    public NClob createNClob() throws SQLException
    {
        return call(c -> c.createNClob());
    }

    public SQLXML createSQLXML() throws SQLException
    {
        return call(c -> c.createSQLXML());
    }

    public boolean isValid(int timeout) throws SQLException
    {
        // A closed handle answers false without calling the driver, where other calls throw.
        return !isClosed && call(c -> c.isValid(timeout));
    }

    public void setClientInfo(String name, String value) throws SQLClientInfoException
    {
        // Goes straight to the connection handle, without the closed check or the counting in
        // call, because call throws plain SQLException, which this method may not declare.
        connection.setClientInfo(name, value);
    }

    public void setClientInfo(Properties properties) throws SQLClientInfoException
    {
        connection.setClientInfo(properties);
    }

    public String getClientInfo(String name) throws SQLException
    {
        return call(c -> c.getClientInfo(name));
    }

    public Properties getClientInfo() throws SQLException
    {
        return call(c -> c.getClientInfo());
    }

    public Array createArrayOf(String typeName, Object[] elements) throws SQLException
    {
        return call(c -> c.createArrayOf(typeName, elements));
    }

    public Struct createStruct(String typeName, Object[] attributes) throws SQLException
    {
        return call(c -> c.createStruct(typeName, attributes));
    }

    public void setSchema(String schema) throws SQLException
    {
        call(c -> { c.setSchema(schema); return null; });
    }

    public String getSchema() throws SQLException
    {
        return call(c -> c.getSchema());
    }

    public void abort(Executor executor) throws SQLException
    {
        call(c -> { c.abort(executor); return null; });
    }

    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException
    {
        call(c -> { c.setNetworkTimeout(executor, milliseconds); return null; });
    }

    public int getNetworkTimeout() throws SQLException
    {
        return call(c -> c.getNetworkTimeout());
    }

    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        // An interface this handle implements, e.g. Connection.class, gives the handle itself; any
        // other goes to the driver's connection handle.
        return iface.isInstance(this) ? iface.cast(this) : call(c -> c.unwrap(iface));
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
        return iface.isInstance(this) || call(c -> c.isWrapperFor(iface));
    }

    // ---------------------------------------------------------------- helpers

    private interface Call<T>
    {
        /**
         * Lets lambdas throw SQLException, which the java.util.function interfaces do not allow.
         */
        T on(Connection connection) throws SQLException;
    }

    /**
     * Runs a call on the connection handle while this handle is open; its SQLException is
     * counted on the managed connection and thrown with the connection ID.
     */
    private <T> T call(Call<T> call) throws SQLException
    {
        // Every delegated call checks the handle first, so a closed handle fails before the driver
        // is reached.
        checkIfClosed();
        try {
            return call.on(connection);
        } catch (SQLException e) {
            throw exceptionOccurred(e);
        }
    }

    private void checkIfClosed() throws SQLException
    {
        if (isClosed) {
            // 08003 is the standard SQLState for a connection that does not exist.
            throw new SQLException(MessageUtil.getMsg("KDJE50000-E",
                                       new Object[]{" The connection handle is closed."}),
                                   "08003");
        }
    }

    private SQLException exceptionOccurred(SQLException e)
    {
        // Counting comes before the new exception is made; the caller throws what is returned.
        managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
        return managedConnectionImpl.createExceptionAddConnectionID(e);
    }

    private StatementPool statementPool() throws SQLException
    {
        synchronized (managedConnectionImpl) {
            return managedConnectionImpl.getStatementPool();
        }
    }

    private <T> T handOut(Class<T> type, Statement statement,
                          StatementPool.PooledStatement pooledStatement, String sql)
    {
        // A statement has no parent; its result sets get the statement's proxy as theirs.
        return wrap(type, statement, null, pooledStatement, sql);
    }

    private <T> T wrap(Class<T> type, Object target, Object parent,
                       StatementPool.PooledStatement pooledStatement, String sql)
    {
        Handle handle = new Handle(target, parent, pooledStatement, sql);
        // The proxy implements only the one interface asked for, so it cannot be cast to the
        // driver's own classes; it is made after the handle because the handle must know its proxy
        // to give it as a result set's parent.
        handle.proxy = Proxy.newProxyInstance(ConnectionImpl.class.getClassLoader(),
                                              new Class<?>[]{type}, handle);
        // Only statements are tracked; result sets and metadata are not closed by invalidate.
        if (target instanceof Statement) {
            synchronized (statements) {
                statements.add(handle);
            }
        }
        return type.cast(handle.proxy);
    }

    /**
     * A statement, result set or metadata handed out: calls go on to the driver's object, except
     * that getConnection gives this handle and getStatement the statement handed out, execute
     * records its SQL, and close puts a pooled statement back.
     */
    private class Handle implements InvocationHandler
    {
        private final Object target;
        /**
         * The proxy of the statement that returned this result set; null for statements, metadata
         * and what metadata returns.
         */
        private final Object parent;
        /**
         * Set only for prepareStatement(String) and prepareCall(String).
         */
        private final StatementPool.PooledStatement pooledStatement;
        /**
         * The SQL the statement was prepared with; null for plain statements, result sets and
         * metadata.
         */
        private final String sql;
        private Object proxy;
        /**
         * Set once, under the statements lock, and only for statements.
         */
        private volatile boolean closed;

        Handle(Object target, Object parent, StatementPool.PooledStatement pooledStatement,
               String sql)
        {
            this.target = target;
            this.parent = parent;
            this.pooledStatement = pooledStatement;
            this.sql = sql;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
        {
            String name = method.getName();
            boolean noArgs = (args == null || args.length == 0);
            if (name.equals("equals") && !noArgs) {
                // Identity on the proxy, so two proxies over the same driver object are not equal;
                // hashCode matches it.
                return proxy == args[0];
            } else if (name.equals("hashCode") && noArgs) {
                return System.identityHashCode(proxy);
            } else if (name.equals("getConnection") && noArgs) {
                // Answered before the closed check, so a closed statement still gives its
                // connection handle; the same holds for getStatement.
                return ConnectionImpl.this;
            } else if (name.equals("getStatement") && noArgs) {
                return parent;
            } else if (name.equals("close") && noArgs && target instanceof Statement) {
                // Only statements stop here; a result set's or metadata's close goes on to the
                // driver, and their handles never count as closed, so later calls reach the driver
                // too.
                close();
                return null;
            } else if (name.equals("isClosed") && closed) {
                return Boolean.TRUE;
            } else if (closed) {
                // Unlike the connection's closed error, this one has no SQLState.
                throw new SQLException(MessageUtil.getMsg("KDJE50000-E",
                                           new Object[]{" The statement is closed."}));
            }
            // Matches every method named execute..., e.g. execute, executeQuery, executeUpdate and
            // executeBatch, but only on statements.
            boolean execute = (target instanceof Statement) && name.startsWith("execute");
            if (execute) {
                // An open statement still fails with 08003 once its connection handle is closed.
                checkIfClosed();
                managedConnectionImpl.setSQLExecute(name,
                    (sql != null) ? sql : (noArgs ? null : String.valueOf(args[0])));
                synchronized (managedConnectionImpl) {
                    // Marked before the driver runs the statement, so a failing statement still
                    // counts as having started the transaction.
                    managedConnectionImpl.markAsTransactionIsActive();
                }
            }
            try {
                Object result = method.invoke(target, args);
                return (result instanceof ResultSet)
                    ? wrap(ResultSet.class, result,
                           (target instanceof Statement) ? this.proxy : null, null, null)
                    : result;
            } catch (InvocationTargetException e) {
                // The reflective wrapper is removed: an SQLException is counted and given the
                // connection ID, anything else is thrown as the driver threw it.
                throw (e.getCause() instanceof SQLException)
                    ? exceptionOccurred((SQLException)e.getCause()) : e.getCause();
            } finally {
                if (execute) {
                    // Paired with setSQLExecute even when the statement fails; a closed connection
                    // handle throws before either is called.
                    managedConnectionImpl.finishSQLExecute();
                }
            }
        }

        void close() throws SQLException
        {
            // Check and removal under one lock, so the application's close and invalidate racing
            // on the same statement close the driver's statement once.
            synchronized (statements) {
                if (closed) {
                    return;
                }
                closed = true;
                statements.remove(this);
            }
            // The driver close is outside the lock, so a slow close does not hold up other
            // statements' close or invalidate's copy.
            if (pooledStatement != null) {
                pooledStatement.close();
            } else {
                ((Statement)target).close();
            }
        }
    }
}
