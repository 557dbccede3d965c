package com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser;

/**
 * A value handed in is missing or has the wrong form.
 */
public class ParamFormException extends Exception {
	public ParamFormException() {
		super();
	}

	public ParamFormException(String message) {
		super(message);
	}
}
