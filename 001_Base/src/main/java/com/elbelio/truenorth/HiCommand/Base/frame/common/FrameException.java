/*
 * Keeps the message ID beside the display text, so a caller can show the text and still tell
 * messages apart by ID.
 */
package com.elbelio.truenorth.HiCommand.Base.frame.common;

/**
 * An error of a frame servlet that is shown to the user: its message ID and its display text.
 */
public class FrameException extends Exception {

    private String _messageId;

    /**
     * @param messageId the message ID
     * @param message the display text of the message
     */
    public FrameException(String messageId, String message) {
        super(message);
        _messageId = messageId;
    }

    public String getMessageId() {
        return _messageId;
    }
}
