/*
 * Carries only a message text; hcmdsExecUpdate builds it from a logged message.
 */
package com.elbelio.truenorth.HiCommand.Base.dbvup;

/**
 * A failure to read or change the database version or to run an upgrade script.
 */
public class HcmdsExecException extends Exception {
	public HcmdsExecException(String msg) {
		super(msg);
	}
}
