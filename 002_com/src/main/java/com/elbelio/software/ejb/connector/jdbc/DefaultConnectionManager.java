/*
 * Serves connections where no server pools them. allocateConnection makes a new managed connection
 * for each request, registers this manager as its listener and returns its handle. The handle's
 * close or error event then comes back to connectionClosed or connectionErrorOccurred, which
 * destroy the managed connection, so no managed connection outlives its one handle.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;

/**
 * The connection manager of the non-managed mode, where no application server pools the
 * connections: each connection asked for gets a managed connection of its own, which is destroyed
 * (its database session ended) when the connection is closed or fails.
 */
public class DefaultConnectionManager implements ConnectionManager, ConnectionEventListener
{
    protected ManagedConnectionFactoryImpl managedConnectionFactoryImpl;

    DefaultConnectionManager(ManagedConnectionFactoryImpl managedConnectionFactoryImpl)
    {
        this.managedConnectionFactoryImpl = managedConnectionFactoryImpl;
    }

    public Object allocateConnection(ManagedConnectionFactory managedConnectionFactory,
                                     ConnectionRequestInfo connectionRequestInfo)
            throws ResourceException
    {
        // No Subject is passed in this mode; the user comes from the request info or, when that is
        // null, is left to the factory.
        ManagedConnection managedConnection
            = managedConnectionFactory.createManagedConnection(null, connectionRequestInfo);
        try {
            // The listener must be in place before the handle is given out, or a close of that
            // handle would not reach destroy and the session would stay open.
            managedConnection.addConnectionEventListener(this);
            return managedConnection.getConnection(null, connectionRequestInfo);
        } catch (ResourceException e) {
            // If registering or getting the handle fails, the managed connection just made is
            // destroyed before the exception is rethrown, so a failed request leaves no session
            // behind.
            managedConnection.destroy();
            throw e;
        }
    }

    public void connectionClosed(ConnectionEvent event)
    {
        destroy(event);
    }

    public void connectionErrorOccurred(ConnectionEvent event)
    {
        destroy(event);
    }

    private void destroy(ConnectionEvent event)
    {
        // A failure to destroy is only logged, because the event callbacks cannot throw a checked
        // exception; the logger's ERROR_ENABLED flag gates the log call.
        try {
            ((ManagedConnection)event.getSource()).destroy();
        } catch (ResourceException e) {
            Logger logger = managedConnectionFactoryImpl.getLogger();
            if (logger.ERROR_ENABLED)
                logger.log(70, this, "destroy", 0, e);
        }
    }

    /**
     * Local transactions of the application's own are not the manager's to follow.
     */
    public void localTransactionStarted(ConnectionEvent event)
    {
    }

    public void localTransactionCommitted(ConnectionEvent event)
    {
    }

    public void localTransactionRolledback(ConnectionEvent event)
    {
    }
}
