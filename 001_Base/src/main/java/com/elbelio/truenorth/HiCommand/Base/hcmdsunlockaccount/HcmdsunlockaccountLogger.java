package com.elbelio.truenorth.HiCommand.Base.hcmdsunlockaccount;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLog;
import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseMessageManager;
import com.elbelio.truenorth.HiCommand.Base.Logger.LogLevel;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class outputs log of the hcmdsunlockaccount command.
 */
public class HcmdsunlockaccountLogger extends HbaseLog {

	/** Message Logger */
	private static HbaseMessageManager logger = null;

	/** Log Level */
	private static LogLevel logLevel = null;

	/** Lazily loaded message bundle class */
	static Class messagesClass;

	static {

		/* Initialize MessageManager */
		logger = HbaseMessageManager
			.createInstance("Hcmdsunlockaccount", "Hcmdsunlockaccount", ResourceBundle.getBundle((messagesClass == null ? (messagesClass = classForName("com.elbelio.truenorth.HiCommand.Base.hcmdsunlockaccount.HcmdsunlockaccountMesseages")) : messagesClass).getName(), new Locale("en", "US")));

		/* Create a LogLevel instance. */
		logLevel = new HcmdsunlockaccountMesseages();

	}

	/**
	 * Constructor of the HcmdsunlockaccountLogger.
	 * <BR>
	 *
	 * @param targetClass Name of the class that outputs the log
	 */
	public HcmdsunlockaccountLogger(String targetClass) {
		// The static initializer sets logger and logLevel before any constructor can run. If that
		// loading fails, class initialization fails and this constructor is never reached.
		super(logger, logLevel, targetClass);
	}

	/**
	 * A ClassNotFoundException becomes a NoClassDefFoundError with the cause attached, so a
	 * missing message class fails the static initializer with an unchecked error.
	 */
	static Class classForName(String s) {
		Class loaded;
		try {
			loaded = Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
		return loaded;
	}

}
