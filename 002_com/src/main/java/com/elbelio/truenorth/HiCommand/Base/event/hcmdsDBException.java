package com.elbelio.truenorth.HiCommand.Base.event;

/**
 * The application-specific exception classes for DB.<p>
 */
public class hcmdsDBException extends hcmdsEventException {

    /**
     * Constructs a new hcmdsDBException with the specified detail message.
     * @param errorMessage - the detailed error message
     */
    public hcmdsDBException(String errorMessage) {
        // Parent of hcmdsDBHeldException and hcmdsDBnotUpException, so catching this type catches
        // both. It is itself an hcmdsEventException.
        super(errorMessage);
    }

    /**
     * Constructs a new hcmdsDBException with the specified detail message and cause.
     * 
     * @param errorMessage - the detailed error message
     * @param cause - the cause, which is saved for later retrieval by the Throwable.getCause() method.
     */
    public hcmdsDBException(String errorMessage, Throwable cause) {
        super(errorMessage, cause);
    }
}
