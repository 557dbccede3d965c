package com.elbelio.truenorth.HiCommand.Base.event;

/**
 * The application-specific exception classes for DB.<p>
 */
public class hcmdsDBnotUpException extends hcmdsDBException {

    /**
     * Constructs a new hcmdsDBnotUpException with the specified detail message.
     * @param errorMessage - the detailed error message
     */
    public hcmdsDBnotUpException(String errorMessage) {
        // Subclass of hcmdsDBException, so a handler for that type also receives this one unless
        // it is caught first.
        super(errorMessage);
    }

    /**
     * Constructs a new hcmdsDBnotUpException with the specified detail message and cause.
     * 
     * @param errorMessage - the detailed error message
     * @param cause - the cause, which is saved for later retrieval by the Throwable.getCause() method.
     */
    public hcmdsDBnotUpException(String errorMessage, Throwable cause) {
        super(errorMessage, cause);
    }
}
