/*
 * Checked exception of CIMManagedElement, thrown when no server is set, a fetch fails or no locale
 * variant exists.
 */
package com.elbelio.truenorth.HiCommand.Base.RepositoryUtil;

/**
 * A display-string resource could not be read.
 */
public class ResourceException extends Exception {

    public ResourceException(String message) {
        super(message);
    }

    public ResourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
