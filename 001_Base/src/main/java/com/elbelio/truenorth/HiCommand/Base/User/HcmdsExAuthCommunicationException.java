/*
 * Marks a communication failure with the external authentication server, with or without a cause.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

public class HcmdsExAuthCommunicationException extends HcmdsExternalAuthenticationServerException
{
    public HcmdsExAuthCommunicationException(String message)
    {
        super(message);
    }

    public HcmdsExAuthCommunicationException(String message, Throwable t)
    {
        super(message, t);
    }
}
