/*
 * Common parent for the external authentication server exceptions, passing a message and an
 * optional cause to HcmdsUserManagementException.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

public class HcmdsExternalAuthenticationServerException extends HcmdsUserManagementException
{
    public HcmdsExternalAuthenticationServerException(String message)
    {
        super(message);
    }

    public HcmdsExternalAuthenticationServerException(String message, Throwable t)
    {
        super(message, t);
    }
}
