/*
 * Signals that a file could not be deleted; the message is the path.
 */
package com.elbelio.truenorth.HiCommand.Base.Common;

/**
 * A file could not be deleted.
 */
public class HBaseDeleteFileException extends Exception {
	public HBaseDeleteFileException(String message) {
		super(message);
	}
}
