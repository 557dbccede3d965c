/*
 * Adds one value, sessionTimeout, to the Oracle managed connection; everything else, including the
 * connection ID handling, is inherited unchanged.
 */
package com.elbelio.software.ejb.connector.jdbc.clusterpool;

import com.elbelio.software.ejb.connector.jdbc.ManagedConnectionFactoryImpl;
import com.elbelio.software.ejb.connector.jdbc.OracleManagedConnectionImpl;

import javax.resource.ResourceException;
import javax.resource.spi.security.PasswordCredential;

/**
 * The managed connection of a cluster pool member: an Oracle connection that keeps the session
 * timeout its factory gives it, for the cluster pool of the application server.
 */
public class MemberOracleManagedConnectionImpl extends OracleManagedConnectionImpl
{
    protected int sessionTimeout;

    /**
     * Package-private, so only classes of the clusterpool package create these connections; the
     * parent constructor runs first and may throw ResourceException before the timeout is stored.
     */
    MemberOracleManagedConnectionImpl(
            ManagedConnectionFactoryImpl managedConnectionFactoryImpl,
            int physicalConnectionType,
            Object physicalConnection,
            PasswordCredential passwordCredential,
            String validatorSQL,
            int sessionTimeout)
                throws ResourceException
    {
        super(managedConnectionFactoryImpl, physicalConnectionType, physicalConnection,
              passwordCredential, validatorSQL);
        this.sessionTimeout = sessionTimeout;
    }
}
