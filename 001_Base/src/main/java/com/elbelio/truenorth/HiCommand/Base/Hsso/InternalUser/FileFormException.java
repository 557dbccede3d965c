/*
 * Checked exception for form errors in secret files, with an optional underlying cause.
 */
package com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser;

/**
 * A record or a whole secret file does not have the expected form.
 */
public class FileFormException extends Exception {
	public FileFormException(String message) {
		super(message);
	}

	public FileFormException(String message, Throwable cause) {
		super(message, cause);
	}
}
