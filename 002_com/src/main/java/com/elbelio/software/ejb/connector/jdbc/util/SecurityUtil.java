/*
 * Picks the credential for a new connection, preferring a Subject over a ConnectionRequestInfo,
 * and traces entry and exit when debug is on.
 */
package com.elbelio.software.ejb.connector.jdbc.util;

import com.elbelio.software.ejb.connector.jdbc.ConnectionRequestInfoImpl;

import java.util.Set;

import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnectionFactory;
import javax.resource.spi.security.PasswordCredential;
import javax.security.auth.Subject;

/**
 * Finds the user name and password a connection is made with.
 */
public class SecurityUtil {

    /**
     * With a Subject (container sign-on), its private PasswordCredential for this factory; else,
     * with a request that names a user (application sign-on), a credential of its user and
     * password; else null, and the factory's own user and password apply.
     */
    public static PasswordCredential getPasswordCredential(Subject subject,
            ConnectionRequestInfo connectionRequestInfo,
            ManagedConnectionFactory managedConnectionFactory, Logger logger) {
        // Guarded so the argument array is built only when the trace will be written.
        if (logger.DEBUG_ENABLED) {
            logger.trace(30, SecurityUtil.class, "getPasswordCredential", 30, 100,
                    new Object[] { "subject=", subject,
                                   ", connectionRequestInfo=", connectionRequestInfo });
        }
        PasswordCredential passwordCredential = null;
        if (subject != null) {
            Set<PasswordCredential> credentials
                    = subject.getPrivateCredentials(PasswordCredential.class);
            for (PasswordCredential credential : credentials) {
                // The first credential whose factory equals this one wins. With a Subject but no
                // match, the result is null and the request info is never consulted.
                if (managedConnectionFactory.equals(credential.getManagedConnectionFactory())) {
                    passwordCredential = credential;
                    break;
                }
            }
        } else if (connectionRequestInfo instanceof ConnectionRequestInfoImpl) {
            ConnectionRequestInfoImpl request = (ConnectionRequestInfoImpl) connectionRequestInfo;
            if (request.getUser() != null) {
                // A user with no password still gets a credential, with an empty password.
                String password = (request.getPassword() == null) ? "" : request.getPassword();
                passwordCredential
                        = new PasswordCredential(request.getUser(), password.toCharArray());
                // Tied to the factory, as the credentials taken from a Subject are.
                passwordCredential.setManagedConnectionFactory(managedConnectionFactory);
            }
        }
        if (logger.DEBUG_ENABLED) {
            // Only the user name is traced, never the password.
            logger.trace(50, SecurityUtil.class, "getPasswordCredential", 30, 101,
                    (passwordCredential == null) ? null : "user=" + passwordCredential.getUserName());
        }
        return passwordCredential;
    }
}
