/*
 * Checked exception for communication failures. It extends RadiusException, not
 * java.io.IOException, so a catch of IOException does not catch it.
 */
package com.elbelio.truenorth.HiCommand.Base.radius;

public class RadiusIOException extends RadiusException {
    public RadiusIOException() {
    }


    public RadiusIOException(final String message, final Throwable cause) {
        super(message, cause);
    }


    public RadiusIOException(final String message) {
        super(message);
    }


    public RadiusIOException(final Throwable cause) {
        super(cause);
    }
}
