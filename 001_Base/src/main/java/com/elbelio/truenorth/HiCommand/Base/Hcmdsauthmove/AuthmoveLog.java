/*
 * Gives hcmdsauthmove classes a logger that writes under the name Hcmdsauthmove with the messages
 * of AuthmoveMessages.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsauthmove;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLog;
import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseMessageManager;
import com.elbelio.truenorth.HiCommand.Base.Logger.LogLevel;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * hcmdsauthmove 用のログ出力クラス
 */
public class AuthmoveLog extends HbaseLog {

    private static HbaseMessageManager logger = null;
    private static LogLevel logLevel = null;

    static {
        // This is built once when the class loads and shared by every instance. The bundle is
        // always read for the en_US locale, whatever the default locale is.
        logger = HbaseMessageManager.createInstance("Hcmdsauthmove", "Hcmdsauthmove",
                ResourceBundle.getBundle(AuthmoveMessages.class.getName(), new Locale("en", "US")));
        // An AuthmoveMessages instance also serves as the level table handed to HbaseLog.
        logLevel = new AuthmoveMessages();
    }

    /**
     * @param className メッセージを出力するクラスのクラス名
     */
    public AuthmoveLog(String className) {
        super(logger, logLevel, className);
    }
}
