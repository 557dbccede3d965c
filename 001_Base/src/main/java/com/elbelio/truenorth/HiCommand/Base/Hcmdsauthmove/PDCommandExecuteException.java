/*
 * Reports that a database tool such as pdrorg or pdload ended in error, with a message.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsauthmove;

/**
 * A database tool (pdrorg, pdload) ended with an error.
 */
public class PDCommandExecuteException extends Exception {
	public PDCommandExecuteException(String message) {
		super(message);
	}
}
