/*
 * Holds the one message manager of hcmdschgurl in a static field, so every class of the tool logs
 * through the same instance once initLogger has run.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdschgurl;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseMessageManager;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The message and trace output of hcmdschgurl (messages of HcmdschgurlMessage_en_US).
 */
public class Log {
    /**
     * Set by initLogger, which main calls first.
     */
    public static HbaseMessageManager out = null;

    public static void initLogger() {
        out = HbaseMessageManager.createInstance("hcmdschgurl", "hcmdschgurl",
                ResourceBundle.getBundle(Log.class.getPackage().getName() + ".HcmdschgurlMessage", new Locale("en", "US")));
    }
}
