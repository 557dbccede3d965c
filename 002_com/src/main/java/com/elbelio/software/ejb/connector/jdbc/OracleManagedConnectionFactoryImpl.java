/*
 * Extends the shared vendor hooks for Oracle: its managed connections are
 * OracleManagedConnectionImpl, and a data source gets one more setting, the login timeout.
 * setLoginTimeout stores that timeout in milliseconds, and convertPropertyValue turns it into
 * seconds when it is passed on. A Driver gets no such setting.
 */
package com.elbelio.software.ejb.connector.jdbc;

import java.util.ArrayList;
import java.util.List;

import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.security.PasswordCredential;

/**
 * The managed connection factory of Oracle: its connections know their connection ID, and its data
 * source also gets the login timeout. The subclass names the driver class.
 */
public abstract class OracleManagedConnectionFactoryImpl extends DefaultManagedConnectionFactoryImpl
{
    /**
     * The session timeout the connections of a cluster pool member get: none.
     */
    protected static final int DEFAULT_SESSION_TIMEOUT = 0;

    /**
     * The key of the login timeout, held in milliseconds.
     */
    protected static final String LOGIN_TIMEOUT = "loginTimeout";

    protected ManagedConnection instanciateManagedConnection(int connectionType,
                                                             Object driverConnection,
                                                             PasswordCredential passwordCredential,
                                                             String validatorSQL)
            throws ResourceException
    {
        return new OracleManagedConnectionImpl(this, connectionType, driverConnection,
                                               passwordCredential, validatorSQL);
    }

    /**
     * Sets the time, in milliseconds, the driver may take to log in.
     */
    public void setLoginTimeout(Integer loginTimeout)
    {
        if (logger.INFORMATION_ENABLED)
            logger.trace(44, this, "setLoginTimeout", 20, 100,
                         new Object[]{"loginTimeout=", loginTimeout});
        // Put in the shared properties map, where it replaces any earlier value.
        properties.put(LOGIN_TIMEOUT, loginTimeout);
        if (logger.INFORMATION_ENABLED)
            logger.trace(48, this, "setLoginTimeout", 20, 101);
    }

    protected List getPropertyKeys(int driverType)
    {
        // Copied into a new list because the parent's list is unmodifiable, and adding to it
        // directly would throw.
        List<String> keys = new ArrayList<String>(super.getPropertyKeys(driverType));
        if (driverType != DRIVER) {
            keys.add(LOGIN_TIMEOUT);
        }
        return keys;
    }

    /**
     * The data source takes the login timeout in whole seconds; a part of a second counts as one.
     */
    protected Object convertPropertyValue(String key, Object value) throws ResourceException
    {
        if (LOGIN_TIMEOUT.equals(key)) {
            // Rounds up to whole seconds: 1 ms gives (1+999)/1000 = 1 s, 1000 ms gives 1 s, 1001
            // ms gives 2 s, and 0 stays 0.
            return Integer.valueOf((((Integer)value).intValue() + 999) / 1000);
        }
        return value;
    }
}
