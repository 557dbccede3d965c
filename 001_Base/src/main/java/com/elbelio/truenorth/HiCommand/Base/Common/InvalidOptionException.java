/*
 * A checked exception for a command option or value that fails the checks, with or without a
 * message.
 */
package com.elbelio.truenorth.HiCommand.Base.Common;

/**
 * A command option or its value is invalid.
 */
public class InvalidOptionException extends Exception {
	public InvalidOptionException() {
		super();
	}

	public InvalidOptionException(String message) {
		super(message);
	}
}
