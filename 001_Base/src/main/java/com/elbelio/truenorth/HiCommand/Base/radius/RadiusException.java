/*
 * Root checked exception of the RADIUS classes; each constructor passes its message and cause
 * unchanged to Exception.
 */
package com.elbelio.truenorth.HiCommand.Base.radius;

public class RadiusException extends Exception {
    public RadiusException() {
    }


    public RadiusException(final String message, final Throwable cause) {
        super(message, cause);
    }


    public RadiusException(final String message) {
        super(message);
    }


    public RadiusException(final Throwable cause) {
        super(cause);
    }
}
