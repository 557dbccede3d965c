/*
 * No-answer failure; its only constructor demands a cause, so the original error always travels
 * with it.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

/**
 * The server of the user service does not answer.
 */
public class HcmdsServerUnavailableException extends HcmdsUserManagementException
{
    public HcmdsServerUnavailableException(String message, Throwable t)
    {
        super(message, t);
    }
}
