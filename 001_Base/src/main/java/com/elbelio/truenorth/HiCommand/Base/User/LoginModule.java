/*
 * Declares the single authenticate call that the LDAP and RADIUS modules implement, returning the
 * account on success.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

public interface LoginModule {

	public HcmdsUserAccount authenticate()
        throws HcmdsAuthenticationException,
               HbaseRepositoryUnavailableException,
               HcmdsExAuthCommunicationException,
               HcmdsExternalAuthenticationServerException,
               HcmdsUserManagementException;

}
