/*
 * Gives each class of the internal-user package its own HbaseLog over one shared message manager
 * and log level. The static block builds both once, from IUAccountMessages in the en_US locale.
 * The same message class also serves as the log level, and the constructor adds only the class
 * name.
 */
package com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLog;
import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseMessageManager;
import com.elbelio.truenorth.HiCommand.Base.Logger.LogLevel;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Log output of the internal-user package.
 */
public class IUAccountLogger extends HbaseLog {
	static HbaseMessageManager logger = null;
	private static LogLevel logLevel = null;

	static {
		logger = HbaseMessageManager.createInstance("InternalUser", "InternalUser",
			ResourceBundle.getBundle(IUAccountMessages.class.getName(), new Locale("en", "US")));
		logLevel = new IUAccountMessages();
	}

	public IUAccountLogger(String className) {
		super(logger, logLevel, className);
	}
}
