/*
 * Reports a failed SQL statement or repository connection, with only a message.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsauthmove;

/**
 * An SQL statement or the connection to the repository database failed.
 */
public class AuthmoveRepositoryException extends Exception {
	public AuthmoveRepositoryException(String message) {
		super(message);
	}
}
