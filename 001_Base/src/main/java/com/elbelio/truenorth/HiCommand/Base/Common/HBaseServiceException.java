/*
 * Carries either a message or an exit code of the service control; the message constructor leaves
 * the error code at 0.
 */
package com.elbelio.truenorth.HiCommand.Base.Common;

/**
 * Starting or stopping the product's services failed; the error code is the command's exit code
 * to return.
 */
public class HBaseServiceException extends Exception {
	private int _errorCode;

	public HBaseServiceException(String message) {
		super(message);
	}

	public HBaseServiceException(int errorCode) {
		super("The service control ended with " + errorCode + ".");
		_errorCode = errorCode;
	}

	public int getErrorCode() {
		return _errorCode;
	}
}
