package com.elbelio.truenorth.HiCommand.Base.event;

/**
 * The application-specific exception classes for authentication.<p>
 */
public class hcmdsEventAuthenticationException extends hcmdsEventException {

    /**
     * Constructs a new hcmdsEventAuthenticationException with the specified detail message.
     * @param errorMessage - the detailed error message
     */
    public hcmdsEventAuthenticationException(String errorMessage) {
        // Direct subclass of hcmdsEventException, not of hcmdsDBException, so handlers for DB
        // exceptions do not catch it.
        super(errorMessage);
    }

    /**
     * Constructs a new hcmdsEventAuthenticationException with the specified detail message and cause.
     * 
     * @param errorMessage - the detailed error message
     * @param cause - the cause, which is saved for later retrieval by the Throwable.getCause() method.
     */
    public hcmdsEventAuthenticationException(String errorMessage, Throwable cause) {
        super(errorMessage, cause);
    }
}
