/*
 * Carries only a message text, with no message ID or cause.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdschgurl;

/**
 *  An attempt to update the authentication data after a change has failed.
 */
public class AuthdataIntegrationException extends Exception {
    public AuthdataIntegrationException(String message){
        super(message);
    }
}
