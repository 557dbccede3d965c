/*
 * Supplies the vendor-shared hooks of the factory's connection setup. These decide which settings
 * a driver object gets by setter (URL, user and password for a data source, none for a Driver),
 * the value passed for each, where a data source logs, and which managed connection type wraps
 * each physical connection. Subclasses override these hooks, as the Oracle factory does to add its
 * login timeout and its own connection class.
 */
package com.elbelio.software.ejb.connector.jdbc;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.security.PasswordCredential;
import javax.sql.CommonDataSource;

/**
 * The vendor part that the factories share: the driver's data source gets the connection URL,
 * user and password by its setters and the factory's log writer; the connections are
 * DefaultManagedConnectionImpl. A subclass names the driver class.
 */
public abstract class DefaultManagedConnectionFactoryImpl extends ManagedConnectionFactoryImpl
{
    /**
     * The largest sum of the two statement pool sizes (PreparedStatementPoolSize and
     * CallableStatementPoolSize) of one connection.
     */
    protected static final int MAX_STATEMENT_POOL_SIZE = 100;

    /**
     * Built once and unmodifiable, so a subclass that needs more keys must copy it first, as the
     * Oracle factory does.
     */
    private static final List<String> DATA_SOURCE_PROPERTY_KEYS = Collections.unmodifiableList(
        Arrays.asList(CONNECTION_URL, USER, PASSWORD));

    protected ManagedConnection instanciateManagedConnection(int connectionType,
                                                             Object driverConnection,
                                                             PasswordCredential passwordCredential,
                                                             String validatorSQL)
            throws ResourceException
    {
        // Each physical connection gets a managed connection of its own, carrying the validator
        // SQL that executeValidate will run.
        return new DefaultManagedConnectionImpl(this, connectionType, driverConnection,
                                                passwordCredential, validatorSQL);
    }

    /**
     * Gives a data source the writer for its log; a Driver logs through DriverManager, which is
     * not one factory's to set.
     */
    protected void setLogWriterToDriverObject()
    {
        if (driverObject instanceof CommonDataSource) {
            // A failure to set the writer is logged and not rethrown, which leaves the data source
            // without this writer.
            try {
                ((CommonDataSource)driverObject).setLogWriter(teedPrintWriter);
            } catch (SQLException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(54, this, "setLogWriterToDriverObject", 0, e);
            }
        }
    }

    /**
     * The keys of the settings a data source is given by its setters. A Driver has none: it gets
     * the URL, user and password from connect.
     */
    protected List getPropertyKeys(int driverType)
    {
        // Both Collections.EMPTY_LIST and the shared key list are unmodifiable.
        return (driverType == DRIVER) ? Collections.EMPTY_LIST : DATA_SOURCE_PROPERTY_KEYS;
    }

    /**
     * The settings are texts already, as the setters take them.
     */
    protected Object convertPropertyValue(String key, Object value) throws ResourceException
    {
        return value;
    }

    protected int getMaxStatementPoolSize()
    {
        return MAX_STATEMENT_POOL_SIZE;
    }
}
