/*
 * Supplies the loggers for the license code. A static initializer builds one message manager from
 * the LicenseDBMessages bundle, fixed to the en_US locale, and one level table, and every instance
 * shares both, differing only by the class name passed in.
 */
package com.elbelio.truenorth.HiCommand.Base.License;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLog;
import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseMessageManager;
import com.elbelio.truenorth.HiCommand.Base.Logger.LogLevel;

import java.util.Locale;
import java.util.ResourceBundle;

public class LicenseDBLogger extends HbaseLog {

    private static HbaseMessageManager logger = null;
    private static LogLevel logLevel = null;
    static final String msgType = "LicenseDB";
    static final String resName = "LicenseDB";

    static {
        logger = HbaseMessageManager.createInstance(msgType, resName, ResourceBundle.getBundle(com.elbelio.truenorth.HiCommand.Base.License.LicenseDBMessages.class.getName(),new Locale("en", "US")));
        logLevel = new LicenseDBMessages();
    }

    public LicenseDBLogger(String className) {
        super(logger, logLevel, className);
    }
}
