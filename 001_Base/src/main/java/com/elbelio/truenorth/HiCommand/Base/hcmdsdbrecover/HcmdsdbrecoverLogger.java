/*
 * Builds one message manager and one log level from the HcmdsdbrecoverMessages bundle, loaded for
 * the en_US locale, in a static initializer, so every logger of this class shares them. Each
 * instance only adds the class name it logs under.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsdbrecover;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLog;
import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseMessageManager;
import com.elbelio.truenorth.HiCommand.Base.Logger.LogLevel;

import java.util.Locale;
import java.util.ResourceBundle;

class HcmdsdbrecoverLogger extends HbaseLog
{
    static HbaseMessageManager logger = null;
    private static LogLevel logLevel = null;
    static
    {
        logger =
            HbaseMessageManager.createInstance(
                "HCMDSDBRECOVER",
                "hcmdsdbrecover",
                ResourceBundle.getBundle(
                    "com.elbelio.truenorth.HiCommand.Base.hcmdsdbrecover.HcmdsdbrecoverMessages",
                    new Locale("en", "US")));
        logLevel = new HcmdsdbrecoverMessages();
    }

    public HcmdsdbrecoverLogger(String className)
    {
        super(logger, logLevel, className);
    }
}
