/*
 * Reports that the database system is not running, with a message.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsauthmove;

/**
 * The database system does not run.
 */
public class HiRDBnotStartException extends Exception {
	public HiRDBnotStartException(String message) {
		super(message);
	}
}
