/*
 * A checked exception with only a message, for failures of the base.
 */
package com.elbelio.truenorth.HiCommand.Base.Common;

/**
 * A failure of the product's base.
 */
public class HBaseException extends Exception {
	public HBaseException(String message) {
		super(message);
	}
}
