/*
 * Checked exception that wraps the I/O or security failure met while loading the store.
 */
package com.elbelio.truenorth.HiCommand.Base.hpsimsso;

/**
 * The key store of the management console's certificates cannot be read.
 */
public class HpsimKeyStoreException extends Exception {
    public HpsimKeyStoreException(Throwable cause) {
        super(cause);
    }
}
