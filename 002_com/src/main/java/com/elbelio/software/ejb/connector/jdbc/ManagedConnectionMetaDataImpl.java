/*
 * Answers the connector's metadata questions by reading java.sql.DatabaseMetaData from the managed
 * connection's current handle. Each getter passes a lambda naming the one item to read, and read
 * does the locking and error conversion once for all four getters.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnectionMetaData;

/**
 * What the database of a managed connection tells of itself, read through its connection handle.
 */
public class ManagedConnectionMetaDataImpl implements ManagedConnectionMetaData
{
    protected ManagedConnectionImpl managedConnectionImpl;

    ManagedConnectionMetaDataImpl(ManagedConnectionImpl managedConnectionImpl)
    {
        this.managedConnectionImpl = managedConnectionImpl;
    }

    public String getEISProductName() throws ResourceException
    {
        return read(metaData -> metaData.getDatabaseProductName());
    }

    public String getEISProductVersion() throws ResourceException
    {
        return read(metaData -> metaData.getDatabaseProductVersion());
    }

    public int getMaxConnections() throws ResourceException
    {
        return read(metaData -> metaData.getMaxConnections());
    }

    public String getUserName() throws ResourceException
    {
        return read(metaData -> metaData.getUserName());
    }

    /**
     * Like a Function, but allowed to throw the SQLException that the DatabaseMetaData getters
     * declare.
     */
    private interface Item<T>
    {
        T of(DatabaseMetaData metaData) throws SQLException;
    }

    private <T> T read(Item<T> item) throws ResourceException
    {
        // Locks the managed connection, the same lock its synchronized methods such as
        // executeValidate take, so a read never runs on the handle while one of them is using it.
        synchronized (managedConnectionImpl) {
            try {
                return item.of(managedConnectionImpl.getConnectionHandle().getMetaData());
            } catch (SQLException e) {
                ResourceException resourceException = new ResourceException(
                    MessageUtil.getMsg("KDJE50000-E",
                                       new Object[]{" Failed to read the database metadata."
                                                    + " cause=" + e}));
                // The SQLException is kept both as the linked exception and as the cause, as in
                // executeValidate.
                resourceException.setLinkedException(e);
                resourceException.initCause(e);
                throw resourceException;
            }
        }
    }
}
