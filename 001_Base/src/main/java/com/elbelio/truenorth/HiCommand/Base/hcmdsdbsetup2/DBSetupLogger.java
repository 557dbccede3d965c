package com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLog;
import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseMessageManager;
import com.elbelio.truenorth.HiCommand.Base.Logger.LogLevel;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The logger class of hcmdsdbsetup.
 *
 */
public class DBSetupLogger extends HbaseLog {

    /**
     * Shared by all DBSetupLogger instances and set once in the static block.
     */
    static HbaseMessageManager logger = null;
    private static LogLevel logLevel = null;

    static Class dbSetupMessagesClass;

    /**
     * Resolves a class by name. A missing class becomes NoClassDefFoundError, with the original
     * exception kept as the cause.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    // Build a message file. (logger)
    static {

        // The static block runs before any constructor, so super() never receives a null logger.
        // The bundle is loaded with a fixed en_US locale, so message text does not follow the
        // default locale.
        logger = HbaseMessageManager.createInstance("hcmdsdbsetup2", "hcmdsdbsetup2", ResourceBundle.getBundle(((dbSetupMessagesClass == null) ? (dbSetupMessagesClass = class$("com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.DBSetupMessages")) : dbSetupMessagesClass).getName(), new Locale("en", "US")));

        // Create a level definition.
        logLevel = new DBSetupMessages();
    }

    /**
     * Create an instance of a display.
     * @param objectName : Object name
     */
    public DBSetupLogger(String objectName) {

        //Use this API to place log
        super(logger, logLevel, objectName);
    }
}
