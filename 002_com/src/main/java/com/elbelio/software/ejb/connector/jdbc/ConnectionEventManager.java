/*
 * Keeps the application server's listeners and one flag for a managed connection: ConnectionImpl
 * reports its exceptions, ended transactions and closed handles here, and the driver reports
 * pooled-connection errors through the javax.sql listener methods. Both roads end in
 * notifyListeners, which builds one ConnectionEvent with the managed connection as source and
 * hands it to every listener in turn.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;

/**
 * Tells the application server's listeners of a managed connection what happens to it: a handle
 * closed, or an error that makes the connection unfit for reuse. It listens to the driver's pooled
 * connection too and passes its error events on.
 * <p>
 * An exception on the connection (a "slight" one: the connection still works) is remembered
 * until a transaction ends well. When the connection's last handle closes with one remembered,
 * and the factory does not reuse such connections (ReuseSlightExOccurredConnection=false; always
 * so for XA), the listeners hear of an error instead of a close, and the connection is not pooled
 * again.
 * </p>
 */
class ConnectionEventManager implements javax.sql.ConnectionEventListener
{
    private final ManagedConnectionImpl managedConnectionImpl;

    /**
     * A copy-on-write list lets listeners be added or removed from other threads while a
     * notification walks its own snapshot, without locking; a listener added twice hears every
     * event twice, and remove drops one copy.
     */
    private final List<ConnectionEventListener> listeners
        = new CopyOnWriteArrayList<ConnectionEventListener>();

    /**
     * Volatile because it is set by the threads that ran SQL and may be read or cleared by others
     * at close or at the end of a transaction.
     */
    private volatile boolean slightExceptionOccurred;

    ConnectionEventManager(ManagedConnectionImpl managedConnectionImpl)
    {
        this.managedConnectionImpl = managedConnectionImpl;
    }

    void addConnectionEventListener(ConnectionEventListener listener)
    {
        listeners.add(listener);
    }

    void removeConnectionEventListener(ConnectionEventListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * An exception occurred on the connection; not counted while the connection runs work of its
     * own (destroy, its connection ID).
     */
    void exceptionOccurred()
    {
        // Only set here and only cleared by cancelPreviousSlightException; closing a handle leaves
        // it, so further closes report errors too until a transaction ends well.
        if (!managedConnectionImpl.isNonCallConnectionErrorEvent()) {
            slightExceptionOccurred = true;
        }
    }

    /**
     * A transaction ended well: an exception remembered before no longer counts.
     */
    void cancelPreviousSlightException()
    {
        slightExceptionOccurred = false;
    }

    /**
     * A handle of the connection was closed by the application.
     */
    void connectionClosed(ConnectionImpl connectionImpl)
    {
        if (slightExceptionOccurred
                && !managedConnectionImpl.getReuseSlightExOccurredConnection()) {
            // The error event carries neither the handle nor an exception.
            notifyListeners(ConnectionEvent.CONNECTION_ERROR_OCCURRED, null, null);
        } else {
            notifyListeners(ConnectionEvent.CONNECTION_CLOSED, connectionImpl, null);
        }
    }

    /**
     * The driver closed a handle of its pooled connection: the managed connection closes its
     * handles itself, so there is nothing to tell.
     */
    public void connectionClosed(javax.sql.ConnectionEvent event)
    {
    }

    /**
     * The driver found its pooled connection unusable.
     */
    public void connectionErrorOccurred(javax.sql.ConnectionEvent event)
    {
        // Same exclusion as exceptionOccurred, but this path sends the error at once, with the
        // driver's SQLException, instead of waiting for a close.
        if (!managedConnectionImpl.isNonCallConnectionErrorEvent()) {
            notifyListeners(ConnectionEvent.CONNECTION_ERROR_OCCURRED, null,
                            event.getSQLException());
        }
    }

    private void notifyListeners(int id, Object connectionHandle, Exception exception)
    {
        Logger logger = managedConnectionImpl.getLogger();
        ConnectionEvent event = (exception == null)
            ? new ConnectionEvent(managedConnectionImpl, id)
            : new ConnectionEvent(managedConnectionImpl, id, exception);
        // Set even when null, so error events have no handle.
        event.setConnectionHandle(connectionHandle);
        for (ConnectionEventListener listener : listeners) {
            // Each listener notified is traced, with the method name, only when debug tracing is
            // on.
            if (logger.DEBUG_ENABLED)
                logger.trace(106, this, "notifyListeners", 30, 102, listener,
                             (id == ConnectionEvent.CONNECTION_CLOSED)
                                 ? "connectionClosed" : "connectionErrorOccurred");
            if (id == ConnectionEvent.CONNECTION_CLOSED) {
                listener.connectionClosed(event);
            } else {
                listener.connectionErrorOccurred(event);
            }
        }
    }
}
