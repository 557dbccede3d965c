/*
 * Pairs a message ID with its text, as HcmdsdbvupLog builds them from one logged message; the
 * second constructor also keeps the underlying cause.
 */
package com.elbelio.truenorth.HiCommand.Base.dbvup;

/**
 * A failure of the database upgrade: the message ID and its text.
 */
public class HcmdsdbvupException extends Exception {
	private String _messageId;

	public HcmdsdbvupException(String messageId, String msg) {
		super(msg);
		_messageId = messageId;
	}

	public HcmdsdbvupException(String messageId, String msg, Throwable cause) {
		super(msg, cause);
		_messageId = messageId;
	}

	public String getMessageId() {
		return _messageId;
	}
}
