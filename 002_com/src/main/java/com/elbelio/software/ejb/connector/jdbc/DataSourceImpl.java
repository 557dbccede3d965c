/*
 * Gives the application JDBC connections by handing each request, together with the managed
 * connection factory, to the connection manager. The manager decides whether a managed connection
 * is created or reused, and it returns the handle. A request without credentials passes null
 * request info, and a request with credentials passes a ConnectionRequestInfoImpl. Log-writer
 * calls go straight to the factory, and each ResourceException is turned into an SQLException that
 * keeps it as the cause.
 */
package com.elbelio.software.ejb.connector.jdbc;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.sql.DataSource;

/**
 * The application's connection factory: a DataSource whose connections the connection manager
 * gives, from the managed connections of the factory.
 */
public class DataSourceImpl implements DataSource
{
    protected ManagedConnectionFactoryImpl managedConnectionFactoryImpl;

    protected ConnectionManager connectionManager;

    DataSourceImpl(ManagedConnectionFactoryImpl managedConnectionFactoryImpl,
                   ConnectionManager connectionManager)
    {
        this.managedConnectionFactoryImpl = managedConnectionFactoryImpl;
        this.connectionManager = connectionManager;
    }

    /**
     * A connection as the factory's user, or the application server's sign-on.
     */
    public Connection getConnection() throws SQLException
    {
        return allocate(null);
    }

    public Connection getConnection(String user, String password) throws SQLException
    {
        // Each call builds new request info, but because it compares by value, two calls with the
        // same user and password give equal request info.
        return allocate(new ConnectionRequestInfoImpl(user, password));
    }

    /**
     * The ResourceException of the adapter is the cause of the SQLException thrown.
     */
    private Connection allocate(ConnectionRequestInfoImpl connectionRequestInfo)
            throws SQLException
    {
        try {
            // The manager's result is cast to Connection, so the handle the managed connection
            // gives must implement it or a ClassCastException follows.
            return (Connection)connectionManager.allocateConnection(managedConnectionFactoryImpl,
                                                                    connectionRequestInfo);
        } catch (ResourceException e) {
            // Keeping the ResourceException as the cause, with its message, lets a caller reach
            // the adapter's error through getCause.
            throw new SQLException(e.getMessage(), e);
        }
    }

    /**
     * The log writer of the factory (the adapter's log and the driver's).
     */
    public PrintWriter getLogWriter() throws SQLException
    {
        try {
            return managedConnectionFactoryImpl.getLogWriter();
        } catch (ResourceException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    public void setLogWriter(PrintWriter out) throws SQLException
    {
        try {
            managedConnectionFactoryImpl.setLogWriter(out);
        } catch (ResourceException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    /**
     * The login timeout is a setting of the managed connection factory, not of this factory.
     */
    public void setLoginTimeout(int seconds) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("setLoginTimeout");
    }

    /**
     * No limit of this factory's own.
     */
    public int getLoginTimeout()
    {
        return 0;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        throw new SQLFeatureNotSupportedException("getParentLogger");
    }

    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        // Only this object itself is offered: no wrapped driver data source is held, so any
        // interface this class does not implement gives an SQLException.
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        throw new SQLException("Not a wrapper for " + iface.getName());
    }

    public boolean isWrapperFor(Class<?> iface)
    {
        return iface.isInstance(this);
    }
}
