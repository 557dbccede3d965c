/*
 * Signals a reply that is too short, has bad attribute lengths, or fails a validator check;
 * RadiusPacketHandler.send logs it and tries again.
 */
package com.elbelio.truenorth.HiCommand.Base.radius;

public class RadiusFormatException extends RadiusException {
    public RadiusFormatException() {
    }


    public RadiusFormatException(final String message, final Throwable cause) {
        super(message, cause);
    }


    public RadiusFormatException(final String message) {
        super(message);
    }


    public RadiusFormatException(final Throwable cause) {
        super(cause);
    }
}
