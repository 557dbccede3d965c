/*
 * Checks a connection by running the validator SQL through its connection handle. An SQL failure
 * becomes a ResourceException that keeps the SQLException linked and as its cause. Whatever
 * happens, the statement is closed and the error-event suppression is switched back off. The
 * server ID is never read from the database; the one held is returned unchanged.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;

import java.sql.SQLException;
import java.sql.Statement;

import javax.resource.ResourceException;
import javax.resource.spi.security.PasswordCredential;

/**
 * The managed connection of a database that gives no connection ID: the one the HiRDB, DB2,
 * DABroker and SQL Server factories make. It checks itself by running the validator SQL.
 */
public class DefaultManagedConnectionImpl extends ManagedConnectionImpl
{
    protected DefaultManagedConnectionImpl(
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
     * Runs the validator SQL on the connection handle; a connection that cannot run it (its
     * session has ended, say) gives a ResourceException. Without validator SQL nothing is run.
     * The driver's error event of this internal check is not passed on.
     */
    protected synchronized void executeValidate() throws ResourceException {
        // A null validator SQL makes the check pass without touching the connection.
        if (validatorSQL == null) {
            return;
        }
        Statement statement = null;
        try {
            // Set before createStatement so that both creating and executing the statement are
            // covered, and cleared in the finally on every path, including the throw.
            setNonCallConnectionErrorEvent(true);
            statement = getConnectionHandle().createStatement();
            statement.execute(validatorSQL);
        }
        catch (SQLException sqlException) {
            ResourceException resourceException = new ResourceException(
                MessageUtil.getMsg(
                    "KDJE50000-E",
                    new Object[] {
                        " The connection failed the validation. validatorSQL="
                            + validatorSQL + ", cause=" + sqlException
                    }));
            // Both setLinkedException and initCause are set, so the SQLException can be reached
            // through the connector API's getLinkedException and through getCause.
            resourceException.setLinkedException(sqlException);
            resourceException.initCause(sqlException);
            throw resourceException;
        }
        finally {
            try {
                if (statement != null) {
                    // A failure to close is only logged, so it never replaces the validation
                    // result or the exception already thrown.
                    statement.close();
                }
            }
            catch (SQLException sqlException) {
                if (logger.ERROR_ENABLED) {
                    logger.log(64, this, "executeValidate", 0, sqlException);
                }
            }
            setNonCallConnectionErrorEvent(false);
        }
    }

    /**
     * There is no connection ID to read; the one held (none) stays.
     */
    String updateDBServerID() {
        return getDBServerID();
    }
}
