/*
 * Checked exception that wraps the failure met while reading the certificates.
 */
package com.elbelio.truenorth.HiCommand.Base.hpsimsso;

/**
 * The request of a management console cannot be verified (its certificates cannot be read).
 */
public class VerificationException extends Exception {
    public VerificationException(Throwable cause) {
        super(cause);
    }
}
