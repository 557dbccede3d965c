/*
 * Keeps the message ID beside the message text; getMessageID gives the ID back unchanged, null if
 * null was passed.
 */
package com.elbelio.truenorth.HiCommand.Base.database.HDB;

/**
 * The environment of the database tools cannot be set.
 */
public class hcmdsEnvironmentSetupException extends Exception {
	private String _messageID;

	public hcmdsEnvironmentSetupException(String messageID, String message) {
		super(message);
		_messageID = messageID;
	}

	public String getMessageID() {
		return _messageID;
	}
}
