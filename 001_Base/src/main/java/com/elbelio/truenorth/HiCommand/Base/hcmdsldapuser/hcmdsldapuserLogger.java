/*
 * Supplies the command's logger by binding the shared message manager and level table to a
 * per-class name. A static initializer loads the message resource bundle in the en_US locale and
 * builds the level table from hcmdsldapuserMessages once per class load.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsldapuser;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLog;
import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseMessageManager;
import com.elbelio.truenorth.HiCommand.Base.Logger.LogLevel;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 *
 * <p>
 * LDAP userアカウント管理ツールのロガークラスです。
 * </p>
 *
 */
class hcmdsldapuserLogger extends HbaseLog {

    /**
     * ロガーオブジェクト
     */
    static HbaseMessageManager logger = null;

    /**
     * ロギング・レベルオブジェクト
     */
    private static LogLevel logLevel = null;

    /**
     * コンストラクタ
     * 
     * @param className クラス名
     */
    public hcmdsldapuserLogger(String className) {
        // Class initialization runs the static block, which comes after the null field
        // initializers, before any constructor, so super receives the initialized manager and
        // levels.
        super(logger, logLevel, className);
    }


    static {

        // en_US ロケールを指定して 'メッセージ・リソース' を取得します。
        logger = HbaseMessageManager.createInstance("HCMDSLDAPUSER", "hcmdsldapuser", ResourceBundle.getBundle("com.elbelio.truenorth.HiCommand.Base.hcmdsldapuser.hcmdsldapuserMessages", new Locale("en", "US")));

        // ロギング・レベルを指定します。
        logLevel = new hcmdsldapuserMessages();
    }
}
