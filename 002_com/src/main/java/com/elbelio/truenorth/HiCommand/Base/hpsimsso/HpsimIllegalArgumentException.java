/*
 * Checked exception with neither message nor cause.
 */
package com.elbelio.truenorth.HiCommand.Base.hpsimsso;

/**
 * A required argument is missing.
 */
public class HpsimIllegalArgumentException extends Exception {
    public HpsimIllegalArgumentException() {
        super();
    }
}
