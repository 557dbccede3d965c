package com.elbelio.truenorth.HiCommand.Base.event;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLog;
import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseMessageManager;
import com.elbelio.truenorth.HiCommand.Base.Logger.LogLevel;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Class is used as a log at application event.
 */
public class EventLogger extends HbaseLog {

    private static HbaseMessageManager logger = null;

    private static LogLevel logLevel = null;

    static Class eventMessagesClass;

    static {
        // Message texts always come from EventMessages in en_US, whatever the JVM default locale.
        // The class object is looked up once and cached in eventMessagesClass.
        logger = HbaseMessageManager.createInstance("LicenseEvent", "LicenseEvent", ResourceBundle.getBundle((eventMessagesClass == null ? (eventMessagesClass = classForName("com.elbelio.truenorth.HiCommand.Base.event.EventMessages")) : eventMessagesClass).getName(), new Locale("en", "US")));
        // The same bundle class also serves as the level source passed to every logger.
        logLevel = new EventMessages();
    }

    /**
     * Constructor
     *
     * @param className class name
     */
    public EventLogger(String className) {
        super(logger, logLevel, className);
    }

    /**
     * Returns the Class object associated with the class or interface with the given string name.
     *
     * @param className  className
     * @return  Class object
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException localClassNotFoundException) {
            // Rethrown as an Error, so a missing EventMessages makes the static initializer fail
            // instead of surfacing a checked exception.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(localClassNotFoundException);
        }
    }
}
