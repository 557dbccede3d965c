/*
 * Carries only a message, with no message ID, unlike the other exceptions of this package.
 */
package com.elbelio.truenorth.HiCommand.Base.database.HDB;

/**
 * The install home (system property hcmds.home) is not set.
 */
public class NotSethcmdshomeException extends Exception {
	public NotSethcmdshomeException(String message) {
		super(message);
	}
}
