/*
 * Checked exception that carries only the underlying cause of the failed token generation.
 */
package com.elbelio.truenorth.HiCommand.Base.hpsimsso;

/**
 * A single sign-on token could not be generated for a user launched from a management console.
 */
public class HSSOTokenException extends Exception {
    public HSSOTokenException(Throwable cause) {
        super(cause);
    }
}
