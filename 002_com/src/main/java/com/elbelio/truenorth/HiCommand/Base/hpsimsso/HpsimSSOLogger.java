/*
 * Builds one message manager and one level table for the whole class when it is first loaded.
 * Every instance passes both shared objects to HbaseLog together with its own class name.
 */
package com.elbelio.truenorth.HiCommand.Base.hpsimsso;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLog;
import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseMessageManager;
import com.elbelio.truenorth.HiCommand.Base.Logger.LogLevel;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Log output of the single sign-on launch from a management console (hpsimsso.server), with the
 * messages of HpsimSSOMessages.
 */
public class HpsimSSOLogger extends HbaseLog {

    private static HbaseMessageManager logger = null;
    private static LogLevel logLevel = null;

    static {
        // The bundle is this package's message class, looked up in en_US whatever the default
        // locale is.
        logger = HbaseMessageManager.createInstance("HpsimSSO", "HpsimSSO",
                ResourceBundle.getBundle(HpsimSSOMessages.class.getName(), new Locale("en", "US")));
        logLevel = new HpsimSSOMessages();
    }

    /**
     * @param className the name of the class that writes the messages
     */
    public HpsimSSOLogger(String className) {
        super(logger, logLevel, className);
    }
}
