package com.elbelio.truenorth.HiCommand.Base.event;

/**
 * The application-specific exception classes for DB,authentication and authorization.<p>
 */
public class hcmdsEventException extends Exception {

    /**
     * Constructs a new hcmdsEventException with the specified detail message.
     * @param errorMessage - the detailed error message
     */
    public hcmdsEventException(String errorMessage) {
        // Checked, since it extends Exception, so every event exception must be declared or
        // caught.
        super(errorMessage);
    }

    /**
     * Constructs a new hcmdsEventException with the specified detail message and cause.
     * 
     * @param errorMessage - the detailed error message
     * @param cause - the cause, which is saved for later retrieval by the Throwable.getCause() method.
     */
    public hcmdsEventException(String errorMessage, Throwable cause) {
        super(errorMessage, cause);
    }
}
