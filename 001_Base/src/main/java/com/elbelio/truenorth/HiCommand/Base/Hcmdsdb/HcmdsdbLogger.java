/*
 * Gives the Hcmdsdb classes a logger that writes under the name Hcmdsdb with the messages of
 * HcmdsdbMessages.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsdb;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLog;
import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseMessageManager;
import com.elbelio.truenorth.HiCommand.Base.Logger.LogLevel;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Log output of the RD area file-system helpers.
 */
public class HcmdsdbLogger extends HbaseLog {
	static HbaseMessageManager logger = null;
	private static LogLevel logLevel = null;

	static {
		// Created once at class load and shared by all instances, with the bundle fixed to the
		// en_US locale.
		logger = HbaseMessageManager.createInstance("Hcmdsdb", "Hcmdsdb",
			ResourceBundle.getBundle(HcmdsdbMessages.class.getName(), new Locale("en", "US")));
		// The message table doubles as the LogLevel handed to HbaseLog.
		logLevel = new HcmdsdbMessages();
	}

	public HcmdsdbLogger(String className) {
		super(logger, logLevel, className);
	}
}
