/*
 * Thrown by RadiusPacketHandler.send when the host cannot be resolved or every attempt fails. As a
 * RadiusIOException, it is not caught by the send loop's IOException handler.
 */
package com.elbelio.truenorth.HiCommand.Base.radius;

public class RadiusCommunicationException extends RadiusIOException {
    public RadiusCommunicationException() {
    }


    public RadiusCommunicationException(final String message, final Throwable cause) {
        super(message, cause);
    }


    public RadiusCommunicationException(final String message) {
        super(message);
    }


    public RadiusCommunicationException(final Throwable cause) {
        super(cause);
    }
}
