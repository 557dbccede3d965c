/*
 * Builds one message manager and log level in a static initializer, shared by every
 * HcmdscheckauthLogger instance, each of which passes them with its own class name to HbaseLog.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdscheckauth;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLog;
import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseMessageManager;
import com.elbelio.truenorth.HiCommand.Base.Logger.LogLevel;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * hcmdscheckauth 用のログ出力クラス
 */
public class HcmdscheckauthLogger
    extends HbaseLog
{

    private static  HbaseMessageManager logger = null;
    private static  LogLevel    logLevel   = null;

    static
    {
        // The en_US locale is fixed, so the bundle is looked up for that locale whatever the
        // system default is.
        logger = HbaseMessageManager.createInstance
            (
             "Hcmdscheckauth", // プロダクト名
             "Hcmdscheckauth", // ログファイル名
             ResourceBundle.getBundle(HcmdscheckauthMesseages.class.getName(), new Locale("en", "US")) // メッセージファイルのクラス名
            );
        // The same message class serves as both the resource bundle above and the log level.
        logLevel = new HcmdscheckauthMesseages();
    }

    /**
     * コンストラクタ
     * @param name メッセージを出力してるクラスのクラス名
     */
    public HcmdscheckauthLogger(String name)
    {
        super(logger, logLevel, name);
    }

}
