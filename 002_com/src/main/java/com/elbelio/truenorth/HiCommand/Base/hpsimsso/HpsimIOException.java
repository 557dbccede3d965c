/*
 * Checked exception for unreadable token data, with or without a message of its own besides the
 * cause.
 */
package com.elbelio.truenorth.HiCommand.Base.hpsimsso;

/**
 * The data that a single sign-on token is built from (applications, role mapping, rights) could
 * not be read.
 */
public class HpsimIOException extends Exception {
    public HpsimIOException(String message, Throwable cause) {
        super(message, cause);
    }

    public HpsimIOException(Throwable cause) {
        super(cause);
    }
}
