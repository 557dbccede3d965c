/*
 * Checked exception carrying only a message, with no cause.
 */
package com.elbelio.truenorth.HiCommand.Base.hpsimsso;

/**
 * No one-time key can be issued.
 */
public class OneTimeKeyException extends Exception {
    public OneTimeKeyException(String message) {
        super(message);
    }
}
