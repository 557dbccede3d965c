/*
 * Keeps a message ID apart from the message text, so a caller such as HDBProperties can report the
 * ID, e.g. KAPM06038-E.
 */
package com.elbelio.truenorth.HiCommand.Base.database.HDB;

/**
 * The database user of an application cannot be had.
 */
public class hcmdsDBUserManagementException extends Exception {
	private String _messageID;

	public hcmdsDBUserManagementException(String messageID, String message) {
		super(message);
		_messageID = messageID;
	}

	public String getMessageID() {
		return _messageID;
	}
}
