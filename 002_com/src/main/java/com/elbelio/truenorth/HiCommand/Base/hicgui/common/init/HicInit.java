/*
 * Checks an application name against the long names in HicConst, then fills a
 * HicServletContextContainer with the name, a URL base, string and locale resolvers and a logger.
 * Two HicLogger instances are built from the matching short name. The first gets the common
 * message bundle and is handed to ChicInit.init with the container, the common directory and an
 * escape type. The second gets this package's bundle and is stored in the container only after
 * that call returns.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.common.init;

import com.elbelio.truenorth.HiCommand.Base.hicgui.common.constant.HicConst;
import com.elbelio.truenorth.HiCommand.Base.hicgui.common.logger.HicLogger;
import com.elbelio.truenorth.HiCommand.Base.hicgui.taglib.HicServletContextContainer;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.jsp.JspException;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.common.init.ChicInit;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.common.resolver.ChicLocaleResolver;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.common.resolver.ChicStringResolver;

public class HicInit {

	/**
	 * Base name of this package's message bundle, shared by the string resolver and by the second
	 * logger.
	 */
	private static final String hicRb = "com.elbelio.truenorth.HiCommand.Base.hicgui.common.message";

	/* === CONSTANTS === */
	/* Escape types passed to ChicInit.init */
	private static final int ESCAPE_STRING_0500 = 0;
	private static final int ESCAPE_STRING_A = 1;
	private static final int ESCAPE_STRING_B = 2;

	/**
	 * HiCommandの初期化処理を定義します
	 *
	 */
	public static void init(ServletContext application, String appName)
					throws JspException {

		// A null name must be rejected here, because the equals checks below call methods on
		// appName.
		if(appName == null) {
			throw new JspException("KEHG00104-E The specified application name is invalid.");
		}

		// Acts as a whitelist: the empty branch lets the twelve listed long names through, and any
		// other value, including a differently cased one, throws the same error as null.
		if(appName.equals(HicConst.HDvM_longName) ||
				appName.equals(HicConst.HTnM_longName) ||
				appName.equals(HicConst.HTnMPR_longName) ||
				appName.equals(HicConst.HPvM_longName) ||
				appName.equals(HicConst.HTSM_longName) ||
				appName.equals(HicConst.HRpM_longName) ||
				appName.equals(HicConst.HGLAM_longName) ||
				appName.equals(HicConst.HBase_longName) ||
				appName.equals(HicConst.HNASM_longName) ||
				appName.equals(HicConst.SNM_longName) ||
				appName.equals(HicConst.HRpMgr_longName) ||
				appName.equals(HicConst.HCDA_longName)) {
		}
		else {
			throw new JspException("KEHG00104-E The specified application name is invalid.");
		}

		HicServletContextContainer hicServletContextContainer
				= new HicServletContextContainer();

		// アプリケーション名を設定する
		hicServletContextContainer.setAppName(appName);
		// For example, TuningManager gives /custom/TuningManager/ as the URL base, while
		// /custom/common/ goes to ChicInit.init.
		String appdir = "/custom/" + appName + "/";
		String common = "/custom/common/";
		// HiCommandUrlBase設定
		hicServletContextContainer.setHicUrlBase(appdir);

		// Log設定用に短い名前に変換する
		String app_shortName = null;
		// There is one branch for each name the whitelist accepts, so app_shortName is set for
		// every value that got this far; e.g. TuningManager becomes HTnM.
		if(appName.equals(HicConst.HDvM_longName)) {
			app_shortName = HicConst.HDvM_shortName;
		} else if(appName.equals(HicConst.HTnM_longName)) {
			app_shortName = HicConst.HTnM_shortName;
		} else if(appName.equals(HicConst.HTnMPR_longName)) {
			app_shortName = HicConst.HTnMPR_shortName;
		} else if(appName.equals(HicConst.HPvM_longName)) {
			app_shortName = HicConst.HPvM_shortName;
		} else if(appName.equals(HicConst.HTSM_longName)) {
			app_shortName = HicConst.HTSM_shortName;
		} else if(appName.equals(HicConst.HRpM_longName)) {
			app_shortName = HicConst.HRpM_shortName;
		} else if(appName.equals(HicConst.HGLAM_longName)) {
			app_shortName = HicConst.HGLAM_shortName;
		} else if(appName.equals(HicConst.HBase_longName)) {
			app_shortName = HicConst.HBase_shortName;
		} else if(appName.equals(HicConst.HNASM_longName)) {
			app_shortName = HicConst.HNASM_shortName;
		} else if(appName.equals(HicConst.SNM_longName)) {
			app_shortName = HicConst.SNM_shortName;
		} else if(appName.equals(HicConst.HRpMgr_longName)) {
			app_shortName = HicConst.HRpMgr_shortName;
		} else if(appName.equals(HicConst.HCDA_longName)) {
			app_shortName = HicConst.HCDA_shortName;
		}

		// StringResolver設定
		ChicStringResolver hicSr = new ChicStringResolver(hicRb);

		// LocaleResolver設定
		ChicLocaleResolver hicLr = new ChicLocaleResolver();

		hicServletContextContainer.setHicSr(hicSr);
		hicServletContextContainer.setApLr(hicLr);

		// commonの設定を行う ログのプロパティ・メッセージを取得して設定する。
		// Common用 Logger(初期化時の設定用)
		HicLogger chicLogger = new HicLogger();
		// initLog must run before initResourceBundle, because it creates the message manager that
		// initResourceBundle writes to.
		chicLogger.initLog(app_shortName, null, null);
		// ログ設定
		ResourceBundle rb_cm_msg = ResourceBundle.getBundle(
				"jp.co.Hitachi.soft.j2ee.commongui.ph1.common.message",
				new Locale("en"));
		chicLogger.initResourceBundle(rb_cm_msg);

		// Only TuningManager gets escape type 0 and every other accepted name gets 1, so this
		// initial value is always replaced below.
		int escapeType = ESCAPE_STRING_A;

		if(appName.equals(HicConst.HTnM_longName)) {
			escapeType = ESCAPE_STRING_0500;
		}
		else{
			escapeType = ESCAPE_STRING_A;
		}

		// commonの初期化処理
		ChicInit.init(application, hicServletContextContainer, chicLogger, common,
					escapeType);

		// Per基盤の設定を行う ログのプロパティ・メッセージを取得して設定する。
		// 基盤用 Logger
		HicLogger hicLogger = new HicLogger();
		hicLogger.initLog(app_shortName, null, null);
		// ログ設定
		ResourceBundle rb_hc_msg = ResourceBundle.getBundle(hicRb,
				new Locale("en"));
		hicLogger.initResourceBundle(rb_hc_msg);
		// The logger is attached only after ChicInit.init has run, so that call receives a
		// container without it.
		hicServletContextContainer.setHicLogger(hicLogger);
	}
}
