/*
 * Checked exception for failed access to a secret file, optionally wrapping the I/O error behind
 * it.
 */
package com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser;

/**
 * Reading, writing or deleting a secret file failed.
 */
public class HcmdsFileIOException extends Exception {
	public HcmdsFileIOException(String message) {
		super(message);
	}

	public HcmdsFileIOException(String message, Throwable cause) {
		super(message, cause);
	}
}
