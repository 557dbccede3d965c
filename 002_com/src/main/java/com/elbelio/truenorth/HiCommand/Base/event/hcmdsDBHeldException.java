package com.elbelio.truenorth.HiCommand.Base.event;

/**
 * The application-specific exception classes for DB.<p>
 */
public class hcmdsDBHeldException extends hcmdsDBException {

    /**
     * Constructs a new hcmdsDBHeldException with the specified detail message.
     * @param errorMessage - the detailed error message
     */
    public hcmdsDBHeldException(String errorMessage) {
        // Subclass of hcmdsDBException, so a handler for that type also receives this one unless
        // it is caught first.
        super(errorMessage);
    }

    /**
     * Constructs a new hcmdsDBHeldException with the specified detail message and cause.
     * 
     * @param errorMessage - the detailed error message
     * @param cause - the cause, which is saved for later retrieval by the Throwable.getCause() method.
     */
    public hcmdsDBHeldException(String errorMessage, Throwable cause) {
        super(errorMessage, cause);
    }
}
