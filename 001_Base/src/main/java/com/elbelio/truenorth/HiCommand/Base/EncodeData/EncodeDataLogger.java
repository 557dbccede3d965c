/*
 * Provides logging for the EncodeData classes. A static block builds one shared
 * HbaseMessageManager over the EncodeDataMessages bundle in the en_US locale, plus one
 * EncodeDataMessages as the LogLevel, and each constructor passes both to HbaseLog with the
 * caller's sub location.
 */
package com.elbelio.truenorth.HiCommand.Base.EncodeData;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLog;
import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseMessageManager;
import com.elbelio.truenorth.HiCommand.Base.Logger.LogLevel;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * <PRE>
 * <STRONG>classモジュール情報</STRONG>
 *----------------------------------------------------------------
 * <EM>モジュール情報</EM>
 * EncodeDataパッケージ用のログ出力クラス<BR>
 * </PRE>
 **/
public class EncodeDataLogger extends HbaseLog {
//******************************************************************************************
// static変数
//******************************************************************************************
	static HbaseMessageManager logger;
	private static LogLevel logLevel = null;

	static {
		// The manager and the level object are created once, when the class loads, and are shared
		// by every EncodeDataLogger instance.
		logger = HbaseMessageManager.createInstance( "EncodeData", "EncodeData",
				ResourceBundle.getBundle("com.elbelio.truenorth.HiCommand.Base.EncodeData.EncodeDataMessages", new Locale("en","US"))
		);

		logLevel = new EncodeDataMessages();
	}

//**********************************************************************************************
// コンストラクタ
//**********************************************************************************************
	/**
	 *  　新規インスタンスの構築を行う
	 * @param subLocation　サブロケーション名
	 *
	 */
	public EncodeDataLogger(String subLocation) {
		super(logger, logLevel, subLocation);

	}
}
