/*
 * Carries only a message text, with no message ID or underlying cause.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdschgurl;

/**
 *  The option specified by a command is invalid.
 */
public class IllegalOptionException extends Exception {
    public IllegalOptionException(String message){
        super(message);
    }
}
