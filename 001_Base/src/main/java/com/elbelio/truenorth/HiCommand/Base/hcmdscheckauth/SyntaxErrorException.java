/*
 * Checked exception that carries a message, a cause, or both, with each constructor passing its
 * arguments straight to Exception.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdscheckauth;

public class SyntaxErrorException extends Exception {
    public SyntaxErrorException(String message) {
        super(message);
    }

    public SyntaxErrorException(String message, Throwable cause) {
        super(message, cause);
    }

    public SyntaxErrorException(Throwable cause) {
        super(cause);
    }
}
