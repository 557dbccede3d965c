package com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser;

/**
 * The hash line of a secret file does not match its records.
 */
public class VerificationException extends Exception {
	public VerificationException(String message) {
		super(message);
	}
}
