/*
 * Supplies the Oracle form of the connection ID: the constructor hands everything to
 * DefaultManagedConnectionImpl, and updateDBServerID asks createConnectionIDforORACLE for a fresh
 * ID and stores it through setDBServerID.
 */
package com.elbelio.software.ejb.connector.jdbc;

import javax.resource.ResourceException;
import javax.resource.spi.security.PasswordCredential;

/**
 * The managed connection to Oracle. It knows its connection ID (instance:SID:SERIAL#:SPID), which
 * ManagedConnectionImpl adds to the messages of SQLExceptions.
 */
public class OracleManagedConnectionImpl extends DefaultManagedConnectionImpl
{
    protected OracleManagedConnectionImpl(
            ManagedConnectionFactoryImpl managedConnectionFactoryImpl,
            int physicalConnectionType,
            Object physicalConnection,
            PasswordCredential passwordCredential,
            String validatorSQL)
                throws ResourceException
    {
        super(managedConnectionFactoryImpl, physicalConnectionType, physicalConnection,
              passwordCredential, validatorSQL);
    }

    /**
     * Reads the connection ID from the database, unless the server turns connection IDs off or an
     * earlier read failed; an ID read replaces the one held.
     */
    String updateDBServerID() {
        if (!CREATE_CONNECTION_ID_DISABLED && createConnectionIDEnabled) {
            String connectionID = createConnectionIDforORACLE();
            // An empty result leaves the ID held before in place, so the caller gets the last good
            // ID rather than an empty one.
            if (connectionID.length() > 0) {
                setDBServerID(connectionID);
            }
        }
        // The held ID is returned even when no read was made.
        return getDBServerID();
    }
}
