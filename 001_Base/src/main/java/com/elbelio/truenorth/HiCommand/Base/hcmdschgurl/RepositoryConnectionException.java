/*
 * Carries only a message; the underlying failure is not attached as a cause.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdschgurl;

/**
 *  An attempt to connect to the repository has failed.
 */
public class RepositoryConnectionException extends Exception {
    public RepositoryConnectionException(String message){
        super(message);
    }
}
