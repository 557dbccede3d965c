/*
 * Gives hcmdsdbconvert classes a logger that writes under Hcmdsdbconvert with the messages of
 * CDBMessages.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsdbconvert;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLog;
import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseMessageManager;
import com.elbelio.truenorth.HiCommand.Base.Logger.LogLevel;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Log output of hcmdsdbconvert.
 */
public class CDBLogger extends HbaseLog {
	static HbaseMessageManager logger = null;
	private static LogLevel logLevel = null;

	static {
		// Built once at class load and shared by every instance, with the bundle always read for
		// the en_US locale.
		logger = HbaseMessageManager.createInstance("Hcmdsdbconvert", "hcmdsdbconvert",
			ResourceBundle.getBundle(CDBMessages.class.getName(), new Locale("en", "US")));
		// The message table also serves as the LogLevel passed to HbaseLog.
		logLevel = new CDBMessages();
	}

	public CDBLogger(String className) {
		super(logger, logLevel, className);
	}
}
