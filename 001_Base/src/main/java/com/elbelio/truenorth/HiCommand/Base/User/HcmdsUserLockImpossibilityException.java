package com.elbelio.truenorth.HiCommand.Base.User;

/**
 * A user-management exception carrying a message and an optional cause.
 */
public class HcmdsUserLockImpossibilityException extends
		HcmdsUserManagementException {
	/**
	 * Creates a new instance of this <code>HcmdsUserLockImpossibilityException</code> class.
	 * @param message An exception message.
	 */
	public HcmdsUserLockImpossibilityException(String message) {
		super(message);
	}
	
	/**
	 * Creates a new instance of this <code>HcmdsUserLockImpossibilityException</code> class.
	 */
	public HcmdsUserLockImpossibilityException(String message, Throwable cause) {
		// The cause is passed to the superclass so the original failure stays chained.
		super(message, cause);
	}

}
