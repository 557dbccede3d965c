/*
 * Wraps HbaseLog so that every hcmdsprmset class logs through one message manager and one log
 * level, both built once in the static initializer. The messages come from the resource bundle
 * named by HcmdsPrmSetMesseages in the en_US locale, and each instance adds only the calling class
 * name.
 */
package com.elbelio.truenorth.HiCommand.Base.HcmdsPrmSet;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLog;
import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseMessageManager;
import com.elbelio.truenorth.HiCommand.Base.Logger.LogLevel;

import java.util.Locale;
import java.util.ResourceBundle;

public class HcmdsPrmSetLogger extends HbaseLog {

    private static HbaseMessageManager logger = null;
    private static LogLevel logLevel = null;
    /**
     * Caches the messages class; the null test in the initializer loads it through classForName on
     * first use.
     */
    static Class hcmdsPrmSetMesseagesClass;

    static {
        logger = HbaseMessageManager.createInstance(
                "hcmdsprmset",
                "hcmdsprmset",
                ResourceBundle.getBundle(
                        (hcmdsPrmSetMesseagesClass == null ? hcmdsPrmSetMesseagesClass = classForName("com.elbelio.truenorth.HiCommand.Base.HcmdsPrmSet.HcmdsPrmSetMesseages") : hcmdsPrmSetMesseagesClass).getName(), 
                        new Locale( "en", "US" )));
        // HcmdsPrmSetMesseages also serves as the LogLevel shared by all loggers.
        logLevel = new HcmdsPrmSetMesseages();
    }

    /**
     * Creates a logger for the given class.
     * 
     * @param className name of the logging class
     */
    public HcmdsPrmSetLogger(String className) {
        super(logger, logLevel, className);
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Keeps the ClassNotFoundException as the cause; thrown from the static initializer,
            // this error stops HcmdsPrmSetLogger from initializing.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
