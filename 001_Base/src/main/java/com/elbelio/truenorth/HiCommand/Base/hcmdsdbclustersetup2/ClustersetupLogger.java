/*
 * Binds a logger for the cluster setup tool to its message table, so each instance needs only a
 * class name.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsdbclustersetup2;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLog;
import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseMessageManager;
import com.elbelio.truenorth.HiCommand.Base.Logger.LogLevel;

import java.util.Locale;
import java.util.ResourceBundle;

public class ClustersetupLogger extends HbaseLog {
	private static HbaseMessageManager logger 	= null;
	private static LogLevel logLevel 			= null;

	/**
	 * This runs once, at class load. It requests the ClustersetupMessages bundle for en_US, and an
	 * instance of that same class also serves as the LogLevel.
	 */
	static
	{
		logger = HbaseMessageManager.createInstance(
				"hcmdsdbclustersetup2",
				"hcmdsdbclustersetup2",
				ResourceBundle.getBundle(
						ClustersetupMessages.class.getName(),
						new Locale("en", "US")));
		logLevel = new ClustersetupMessages();
	}
	public ClustersetupLogger(String className)
	{
		super(logger, logLevel, className);
	}

}
