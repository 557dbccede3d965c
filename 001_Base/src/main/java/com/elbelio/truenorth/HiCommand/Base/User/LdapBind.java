/*
 * Verifies a user's password against an LDAP server by binding as that user. execute builds the
 * user's DN in one of two ways: directly from the configured attribute, userId and search base,
 * or, when a search user DN is configured, by binding as that search user and looking the userId
 * up under the search base. It then binds with that DN and the password. bindAuthentication opens
 * and binds each connection and records server attributes in an instance field exposed by
 * getResponseLdapServerInformation. Each failure is logged, stored as a numeric error code on the
 * LdapConfiguration and rethrown as a specific exception, while success is signalled by returning
 * normally.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

import java.io.IOException;
import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.ServiceUnavailableException;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.Rdn;
import javax.naming.ldap.StartTlsRequest;
import javax.naming.ldap.StartTlsResponse;

/*
 * LDAP Bind class
 */
public class LdapBind {

    /**
     * Shared by all instances; every entry and message is keyed by a KAPM message id with
     * positional parameters taken from an Object array.
     */
    private static USUserLogger logger = new USUserLogger("LdapBind");

    /**
     * Written by every bindAuthentication call that obtains a context and reads attributes, so
     * after execute it holds what the last such bind read; it stays unchanged when that read
     * fails.
     */
    private Attributes _ldapServerInformation = null;

    /**
     * Check a login.
     *
     * @param ldap LDAP server configuration
     * @param userId
     * @param password
     * @return null
     * @throws HcmdsExternalAuthenticationServerException
     * @throws HcmdsExAuthCommunicationException ldap client and server can't communicate.
     * @throws HcmdsAuthenticationException the entered password was wrong.
     * @throws HcmdsExAuthBindSearchUserException binding as the search user failed.
     * @throws HcmdsExAuthSearchDNException searching the user DN or binding as the user failed.
     */
    protected HcmdsUserAccount execute(final LdapConfiguration ldap, final String userId, final String password)
          throws HcmdsExternalAuthenticationServerException, HcmdsExAuthCommunicationException, HcmdsAuthenticationException,
          HcmdsExAuthBindSearchUserException, HcmdsExAuthSearchDNException {
        logger.putMethodStart("execute");

        // Parameters for the start message; the search user password is not among them.
        Object[] Objs = new Object[7];
        Objs[0] = ldap.getHost();
        Objs[1] = ldap.getPort();
        Objs[2] = ldap.getProtocol();
        Objs[3] = Integer.toString(ldap.getTimeout());
        Objs[4] = ldap.getSearchUserDN();
        Objs[5] = ldap.getSearchDN();
        Objs[6] = ldap.getUserAttr();
        logger.put("execute", "KAPM02420-I", Objs);

        // return object
        HcmdsUserAccount acc = null;

        // Holds whichever connection is open, first the search user's and then the user's, so the
        // finally block below can close it on every path.
        LdapContext ci = null;

        String SearchUserDN = ldap.getSearchUserDN();
        String SearchDN = ldap.getSearchDN();
        String UserAttr = ldap.getUserAttr();

        try {
            String userDN = null;
            // Without a search user the DN is built without contacting the server: UserAttr uid,
            // userId a,b and SearchDN ou=people,dc=example,dc=com give
            // uid=a\,b,ou=people,dc=example,dc=com, since escapeValue backslash-escapes DN special
            // characters.
            if (SearchUserDN == null) {
                // when there is no user account link.
                userDN = (UserAttr + "=" + Rdn.escapeValue(userId) + "," + SearchDN);
            } else {
                // when there is user account link.

                // ----------------------------------(1)Bind LDAP
                // Authentication----------------------------------
                try {
                    // Binds with the search user's own DN and password, which is needed only to
                    // run the search below.
                    ci = bindAuthentication(ldap, SearchUserDN, ldap.getSearchUserPassword());
                } catch (CommunicationException e) {
                    Objs = new Object[3];
                    Objs[0] = ldap.getHost();
                    Objs[1] = ldap.getPort();
                    Objs[2] = ldap.getProtocol();
                    // The server error codes tell stage and cause apart: 20 is a communication
                    // failure and 30 service unavailable in any stage, 50 rejected search user
                    // credentials, 51 any other bind failure of the search user, 55 a search
                    // failure, 56 a failure of the user bind other than bad credentials, and 40 an
                    // IOException.
                    ldap.setServerErrCode(20);
                    throw new HcmdsExAuthCommunicationException(logger.getMessage("KAPM02417-E", Objs), e);
                } catch (ServiceUnavailableException e) {
                    Objs = new Object[3];
                    Objs[0] = ldap.getHost();
                    Objs[1] = ldap.getPort();
                    Objs[2] = ldap.getProtocol();
                    ldap.setServerErrCode(30);
                    throw new HcmdsExAuthCommunicationException(logger.getMessage("KAPM02418-E", Objs), e);
                } catch (javax.naming.AuthenticationException e) {
                    // Rejected search user credentials get their own message and code 50, with 1
                    // passed to the exception where other naming errors pass 2.
                    Objs = new Object[1];
                    Objs[0] = ldap.getHost();
                    logger.putException("execute", "KAPM02423-E", Objs, e);
                    ldap.setServerErrCode(50);
                    throw new HcmdsExAuthBindSearchUserException(logger.getMessage("KAPM02423-E", Objs), e, 1);
                } catch (NamingException e) {
                    // CommunicationException, ServiceUnavailableException and
                    // AuthenticationException are NamingException subclasses and must be caught
                    // first, so this generic branch only sees the remaining naming errors.
                    Objs = new Object[3];
                    Objs[0] = ldap.getHost();
                    Objs[1] = ldap.getPort();
                    Objs[2] = ldap.getProtocol();
                    logger.putException("execute", "KAPM02412-E", Objs, e);
                    ldap.setServerErrCode(51);
                    throw new HcmdsExAuthBindSearchUserException(logger.getMessage("KAPM02412-E", Objs), e, 2);
                }

                // ---------------------------(2)Search dn from DN, UserId-----------------------------------
                try {
                    //search the path of the user from user account link.
                    SearchControls controls = new SearchControls();
                    // scope of the search: subtree
                    controls.setSearchScope(SearchControls.SUBTREE_SCOPE);

                    // the user id is passed as a filter argument so that it is escaped
                    String filter = "(" + UserAttr + "={0})";
                    // The userId goes in as filter argument {0}, which JNDI escapes, so characters
                    // such as * or ( match literally rather than widening the filter; the search
                    // covers the whole subtree under SearchDN.
                    NamingEnumeration en = ci.search(SearchDN, filter, new Object[] {userId}, controls);

                    String userName = null;
                    // Only the first match is used; any further entries with the same attribute
                    // value are ignored.
                    if (en.hasMore()) {
                        SearchResult resChk = (SearchResult) en.next();
                        // getName gives the name relative to SearchDN, which is why SearchDN is
                        // appended below to form the full DN.
                        userName = resChk.getName();
                    } else {
                        //not hit.
                        Objs = new Object[4];
                        Objs[0] = userId;
                        Objs[1] = ldap.getHost();
                        Objs[2] = ldap.getPort();
                        Objs[3] = ldap.getProtocol();
                        logger.putException("execute", "KAPM02411-W", Objs);

                        // No entry matched: this is reported as a warning with code 1, and no
                        // server error code is set because the server answered normally.
                        throw new HcmdsExAuthSearchDNException(logger.getMessage("KAPM02411-W", Objs), 1);
                    }
                    userDN = userName + "," + SearchDN;
                } catch (CommunicationException e) {
                    Objs = new Object[3];
                    Objs[0] = ldap.getHost();
                    Objs[1] = ldap.getPort();
                    Objs[2] = ldap.getProtocol();
                    ldap.setServerErrCode(20);
                    throw new HcmdsExAuthCommunicationException(logger.getMessage("KAPM02417-E", Objs), e);
                } catch (ServiceUnavailableException e) {
                    Objs = new Object[3];
                    Objs[0] = ldap.getHost();
                    Objs[1] = ldap.getPort();
                    Objs[2] = ldap.getProtocol();
                    ldap.setServerErrCode(30);
                    throw new HcmdsExAuthCommunicationException(logger.getMessage("KAPM02418-E", Objs), e);
                } catch (NamingException e) {
                    Objs = new Object[3];
                    Objs[0] = ldap.getHost();
                    Objs[1] = ldap.getPort();
                    Objs[2] = ldap.getProtocol();
                    logger.putException("execute", "KAPM02412-E", Objs, e);
                    ldap.setServerErrCode(55);
                    throw new HcmdsExAuthSearchDNException(logger.getMessage("KAPM02412-E", Objs), e, 2);
                }
            }
            // -----------------------(3)Bind LDAP Authentication by userId,
            // password-----------------------
            if (ci != null) {
                // ci is non-null here only on the search user path; that connection is closed
                // before the user bind, so the user bind always starts on a new context from
                // bindAuthentication.
                try {
                    //close the search user connection
                    ci.close();
                } catch (NamingException ex) {
                    // nothing to do
                }
                ci = null;
            }
            try {
                Objs = new Object[1];
                Objs[0] = userDN;
                logger.put("execute", "KAPM02421-I", Objs);
                // The bind itself is the password check: a normal return means the server accepted
                // userDN and password.
                ci = bindAuthentication(ldap, userDN, password);
            } catch (CommunicationException e) {
                Objs = new Object[3];
                Objs[0] = ldap.getHost();
                Objs[1] = ldap.getPort();
                Objs[2] = ldap.getProtocol();
                ldap.setServerErrCode(20);
                throw new HcmdsExAuthCommunicationException(logger.getMessage("KAPM02417-E", Objs), e);
            } catch (ServiceUnavailableException e) {
                Objs = new Object[3];
                Objs[0] = ldap.getHost();
                Objs[1] = ldap.getPort();
                Objs[2] = ldap.getProtocol();
                ldap.setServerErrCode(30);
                throw new HcmdsExAuthCommunicationException(logger.getMessage("KAPM02418-E", Objs), e);
            } catch (javax.naming.AuthenticationException e) {
                // A rejected user password is logged as a warning and thrown as
                // HcmdsAuthenticationException, and unlike the other failures it sets no server
                // error code.
                Objs = new Object[4];
                Objs[0] = userId;
                Objs[1] = ldap.getHost();
                Objs[2] = ldap.getPort();
                Objs[3] = ldap.getProtocol();
                logger.putException("execute", "KAPM02410-W", Objs);
                throw new HcmdsAuthenticationException(logger.getMessage("KAPM02410-W", Objs), e);
            } catch (NamingException e) {
                Objs = new Object[3];
                Objs[0] = ldap.getHost();
                Objs[1] = ldap.getPort();
                Objs[2] = ldap.getProtocol();
                logger.putException("execute", "KAPM02412-E", Objs, e);
                ldap.setServerErrCode(56);
                throw new HcmdsExAuthSearchDNException(logger.getMessage("KAPM02412-E", Objs), e, 3);
            }
        } catch (IOException e) {
            // IOException can come only from the bindAuthentication calls, in either bind, and is
            // mapped to communication failure code 40.
            Objs = new Object[3];
            Objs[0] = ldap.getHost();
            Objs[1] = ldap.getPort();
            Objs[2] = ldap.getProtocol();
            ldap.setServerErrCode(40);
            throw new HcmdsExAuthCommunicationException(logger.getMessage("KAPM02413-E", Objs), e);
        } finally {
            // Closes whichever context is still open on every path, including after a successful
            // user bind, since that connection served only to test the credentials.
            if (ci != null) {
                try {
                    //close connection
                    ci.close();
                } catch (NamingException ex) {
                    // nothing to do
                }
                ci = null;
            }
        }
        // Reached only when the user bind succeeded, because every failure above leaves by
        // exception.
        Objs = new Object[4];
        Objs[0] = userId;
        Objs[1] = ldap.getHost();
        Objs[2] = ldap.getPort();
        Objs[3] = ldap.getProtocol();
        logger.put("execute", "KAPM02414-I", Objs);
        logger.putMethodEnd("execute");
        // acc is never assigned in this method, so the result is always null, and callers learn of
        // success from the absence of an exception.
        return acc;
    }

    /**
     * Connect to LDAP server
     *
     * @param ldap
     * @param userDN
     * @param password
     * @return the bound LDAP context
     * @throws NamingException when connecting or binding fails
     * @throws IOException when the StartTLS negotiation fails
     */
    LdapContext bindAuthentication(final LdapConfiguration ldap, final String userDN, final String password)
          throws NamingException, IOException {
        logger.putMethodStart("bindAuthentication");
        // return object
        LdapContext ldapContext = null;
        // Stays false until the bind completes, so the finally block can tell a failed attempt
        // from a successful one and close a half-opened context.
        boolean isSucceed = false;
        try {
            Hashtable env = new Hashtable();
            // Uses the JDK's LDAP provider, and PROVIDER_URL comes from the configuration.
            env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
            env.put(Context.PROVIDER_URL, ldap.getUrl());

            int timeout = ldap.getTimeout();
            if (timeout != 0) {
                // The timeout is configured in seconds and passed in milliseconds, so 10 becomes
                // 10000; 0 leaves the property unset and the provider's default applies.
                env.put("com.sun.jndi.ldap.connect.timeout", Integer.toString(timeout * 1000));
            }

            // SSL connection
            if (ldap.getProtocol().compareToIgnoreCase("ldaps") == 0) {
                // For ldaps, matched case-insensitively, the connection uses SSL from the start
                // and the credentials go into the initial environment, so creating the context
                // performs the bind.
                env.put(Context.SECURITY_PROTOCOL, "ssl");
                env.put(Context.SECURITY_AUTHENTICATION, "simple");
                env.put(Context.SECURITY_PRINCIPAL, userDN);
                env.put(Context.SECURITY_CREDENTIALS, password);

                // create new InitialLdapContext
                ldapContext = new InitialLdapContext(env, null);
            }
            // normal connection
            else {
                // create new InitialLdapContext
                ldapContext = new InitialLdapContext(env, null);
                //read the server attributes; failures are ignored.
                try {
                    // The first connection is made without credentials; the attributes of the
                    // entry named by the URL are read here, and any failure is ignored because
                    // they are informational only.
                    setResponseLdapServerInformation(ldapContext.getAttributes(ldap.getUrl(), null));
                } catch (NamingException e) {
                    //get information only. nothing to do.
                }

                // StartTLS is negotiated before the credentials are added and the bind performed;
                // a negotiation failure surfaces as IOException to the caller.
                if (ldap.isStartTls()) {
                    // use StartTlsRequest
                    StartTlsResponse resp = (StartTlsResponse) ldapContext.extendedOperation(new StartTlsRequest());
                    resp.negotiate();
                }

                // negotiate simple bind
                ldapContext.addToEnvironment(Context.SECURITY_AUTHENTICATION, "simple");
                // Adding the principal and credentials to the environment does not bind by itself;
                // reconnect below applies this environment and performs the simple bind, failing
                // with a NamingException such as AuthenticationException when the server rejects
                // it.
                ldapContext.addToEnvironment(Context.SECURITY_PRINCIPAL, userDN);
                ldapContext.addToEnvironment(Context.SECURITY_CREDENTIALS, password);
                ldapContext.reconnect(null);
            } //succeeded
            isSucceed = true;
        } finally {
            String url = ldap.getUrl();
            if (ldapContext != null) {
                //get information only. nothing to do if exception occurred.
                try {
                    // The attributes are read again once a context exists, whether or not the bind
                    // succeeded. Read errors are swallowed so they never replace the original
                    // exception or the returned context.
                    setResponseLdapServerInformation(ldapContext.getAttributes(url, null));
                } catch (NamingException e) {
                    //nothing to do.
                }
            }
            //when unsuccessful, close connection and set null
            if (!isSucceed && ldapContext != null) {
                // On failure the context is closed here, because the exception leaving this method
                // means the caller never receives it to close.
                try {
                    //close connection
                    ldapContext.close();
                } catch (NamingException ex) {
                    // nothing to do
                }
                ldapContext = null;
            }
            logger.putMethodEnd("bindAuthentication");
        }
        // The caller owns the returned context and must close it, as execute does.
        return ldapContext;
    }

    /**
     * Return the attributes read from the LDAP server
     *
     * @return the LDAP server attributes
     */
    public Attributes getResponseLdapServerInformation() {
        // Null until some bind has read the attributes successfully.
        return _ldapServerInformation;
    }

    /**
     * Set the attributes read from the LDAP server
     */
    public void setResponseLdapServerInformation(final Attributes ldapApps) {
        _ldapServerInformation = ldapApps;
    }

}
