/*
 * Logging class whose instances all share one message manager and one log level, both built once
 * in the static block. Each instance adds only the name of the class it reports for.
 */
package com.elbelio.truenorth.HiCommand.Base.IntegratedManage;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLog;
import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseMessageManager;
import com.elbelio.truenorth.HiCommand.Base.Logger.LogLevel;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * 認証統合定義情報管理部のログ出力クラス
 */
public class IntegratedManageLogger extends HbaseLog {

    private static HbaseMessageManager logger = null;
    private static LogLevel logLevel = null;

    static {
        // Messages come from the IntegratedManageMessages bundle in the en_US locale, whatever the
        // platform default is.
        logger = HbaseMessageManager.createInstance("IntegratedManage", "IntegratedManage",
                ResourceBundle.getBundle(IntegratedManageMessages.class.getName(), new Locale("en", "US")));
        logLevel = new IntegratedManageMessages();
    }

    /**
     * @param className メッセージを出力するクラスのクラス名
     */
    public IntegratedManageLogger(String className) {
        super(logger, logLevel, className);
    }
}
