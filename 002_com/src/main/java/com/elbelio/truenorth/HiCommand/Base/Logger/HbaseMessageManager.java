/*
 * Pairs a LogTraceManager trace logger with a ResourceBundle of message texts. Construction
 * configures the logger from hcmdsProperties server settings; on any failure it falls back to
 * LogTraceManager.initInstance with only the logger name. The bundle is either supplied directly
 * or loaded for the configured locale by setResourceBundle(String). Each put variant maps a
 * message kind to a four-character type tag and a level. Overloads take the text as given, look it
 * up by id, or format it with MessageFormat arguments, and all of them end in put(className,
 * methodName, type, id, message, level). The id-based overloads need a bundle set first.
 */
package com.elbelio.truenorth.HiCommand.Base.Logger;

import com.elbelio.truenorth.HiCommand.Base.Common.hcmdsProperties;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class HbaseMessageManager{
	/**
	 * _rb stays null until a setResourceBundle call; _apName is passed as the first argument of
	 * every putTrace call.
	 */
	private LogTraceManager _logger = null;
	private ResourceBundle _rb = null;
	private String _apName = null;
	
	//--- stack trace --------------
	private static final String _STACK_TRACE_ID = "KAPM49001-E";
	
	//--- コンストラクタ --------------------
	private HbaseMessageManager() { }

	/**
	 * The third argument reaches initLogger as its apName parameter, so it names the
	 * LogTraceManager instance and the trace directory; the apName given here is only stored for
	 * putTrace.
	 */
	private HbaseMessageManager(String apName, String traceFileName, String loggerName) {
		initLogger(traceFileName, loggerName);
		_apName = apName;
	}
	
	//--- 基本はこのクリエイタを使用してください
	public static HbaseMessageManager createInstance(
		String apName, String traceFileName, String msgFilePath) {
		// No bundle is set here, so setResourceBundle must be called before any id-based get or
		// put, or get throws IllegalStateException.
		return new HbaseMessageManager(apName, traceFileName, msgFilePath);
	}

	public static HbaseMessageManager createInstance(
		String apName, String msgFilePath, ResourceBundle resourceBundle) {
		// msgFilePath is both the logger name and the base of the data file name. For example, "X"
		// gives directory logpath/X and data file logpath/XVer.
		HbaseMessageManager instance =
			new HbaseMessageManager(apName, msgFilePath + "Ver", msgFilePath);
		instance.setResourceBundle(resourceBundle);
		return instance;
	}	
	
	public void setResourceBundle(ResourceBundle resourceBundle) {
		_rb = resourceBundle;
	}

	public void setResourceBundle(String fileName) {
		// Loads the bundle named fileName for the locale returned by getLocale.
		initMessage(fileName);
	}
	
	//--- 基本はこのメソッドを使用してください
	private void initLogger(String fileName, String apName) {
		// Fetched before the try so the catch block can still fall back on the same instance.
		_logger = LogTraceManager.getInstance(apName);
		try {
			hcmdsProperties rsrc = hcmdsProperties.getServerInstance();
			// Throwing here sends control to the catch, which falls back to the name-only setup.
			if(rsrc==null)
				throw new IllegalStateException();

			String logPath = rsrc.getProperty("Logger.logpath");
			// logDir becomes the trace path, logFile becomes the data file path.
			File   logDir  = new File(logPath, apName);
			File   logFile = new File(logPath, fileName);
			
			String traceFileName    = logDir.getPath();
			String infFileMaxNumber = null;
			// Defaults used when a setting is absent or not numeric: 4 files, 1 MiB each, syslog
			// level 0, logtrace level 10.
			int    infFileNumber    = 4;
			String infFileMaxSize   = null;
			int    infFileSize      = 1024 * 1024;
			String syslogLevelStr   = null;
			int    syslogLevel      = 0;
			String logtraceLevelStr = null;
			int    logtraceLevel    = 10;
			String dataFileName     = logFile.getPath();
			String ver              = rsrc.getProperty("Logger.version");

			//--- ファイル数の取得
			try {
				String key = "Logger.number";
				infFileMaxNumber = rsrc.getProperty(key);
				// Integer.parseInt(null) also throws NumberFormatException, so a missing key falls
				// back to the default just as a malformed one does.
				infFileNumber    = Integer.parseInt(infFileMaxNumber);
			} catch(NumberFormatException ex) {
				infFileNumber    = 4;
			}
			
			//--- ファイルサイズの取得
			try {
				String key = "Logger.size";
				infFileMaxSize = rsrc.getProperty(key);
				infFileSize = Integer.parseInt(infFileMaxSize);
			} catch(NumberFormatException ex) {
				infFileSize = 1 * 1024 * 1024;
			}

			//--- syslog のログレベルを取得
			try {
				String key = "Logger.syslogLevel";
				syslogLevelStr = rsrc.getProperty(key);
				syslogLevel = Integer.parseInt(syslogLevelStr);
			} catch(NumberFormatException ex) {
				syslogLevel = 0;
			}

			//--- logtrace のログレベルを取得
			try {
				String key = "Logger.logtraceLevel";
				logtraceLevelStr = rsrc.getProperty(key);
				logtraceLevel = Integer.parseInt(logtraceLevelStr);
			} catch(NumberFormatException ex) {
				logtraceLevel = 10; // ログ出力の範囲
			}

			// A nonzero result is turned into an exception so that the fallback below runs.
			int result = _logger.initInstance(
				traceFileName, infFileNumber, infFileSize, syslogLevel,
				logtraceLevel, dataFileName, ver, apName);
			if(result!=0)
				throw new IllegalStateException(); // ログファイルを作成できない場合は例外

		} catch(Exception ex) {
			// Catches every failure in the block, including a missing properties instance, and
			// initializes the logger by name only.
			_logger.initInstance(apName);
		}
	}
	
	//--- 基本はこのメソッドを使用してください
	public Locale getLocale() {
		hcmdsProperties rsrc = hcmdsProperties.getServerInstance();
		String language = rsrc.getProperty("locale.language");
		String country  = rsrc.getProperty("locale.country");

		//--- ロケールの取得に失敗しても処理を止めないように英語圏で
		Locale locale = null;
		// A language without a country also falls back to en_US.
		if((language!=null)&&(country!=null))
			locale = new Locale(language, country);
		else
			locale = new Locale("en", "US");
		return locale;
	}
	
	//--- 基本はこのメソッドを使用してください
	private void initMessage(String msgFilePath) {
		Locale locale = getLocale();
		// ResourceBundle.getBundle throws MissingResourceException when no bundle with that name
		// exists.
		_rb = ResourceBundle.getBundle(msgFilePath, locale);
	}

	//--- ここからがログ出力
	public void put(
		String className, String methodName, String type, String id,
		String message, int level) {
		// Every logging overload in the class ends here.
		_logger.putTrace(_apName, className, methodName, type, id, message, level);
	}

	//--- このあたりはLogTraceManagerのログ出力メソッドのラッパーです。
	public void putBegin(
		String className, String methodName, String id, String message)
	{
		// Levels by kind: begin/end 30, call/return 20, system 0, msg 10, test 20, all 30,
		// exception 0, error 10.
		put(className, methodName, "FB  ",
			id, message, 30);
	}
	public void putEnd(
		String className, String methodName, String id, String message)
	{
		put(className, methodName, "FE  ",
			id, message, 30);
	}
	public void putCall(
		String className, String methodName, String id, String message)
	{
		put(className, methodName, "PB  ",
			id, message, 20);
	}
	public void putReturn(
		String className, String methodName, String id, String message)
	{
		put(className, methodName, "PE  ",
			id, message, 20);
	}
	public void putSystem(
		String className, String methodName, String id, String message)
	{
		put(className, methodName, "    ",
			id, message, 0);
	}
	public void putMsg(
		String className, String methodName, String id, String message)
	{
		put(className, methodName, "    ",
			id, message, 10);
	}
	public void putTest(
		String className, String methodName, String id, String message)
	{
		put(className, methodName, "    ",
			id, message, 20);
	}
	public void putAll(
		String className, String methodName, String id, String message)
	{
		put(className, methodName, "    ",
			id, message, 30);
	}
	public void putException(
		String className, String methodName, String id, String message)
	{
		put(className, methodName, "EC  ",
			id, message, 0);
	}
	public void putException(
		String className, String methodName, String id, String message, Throwable th)
	{
		put(className, methodName, "EC  ",
			id, message, 0);
		// Captures the printed stack trace in memory and reads it back line by line, so each line
		// becomes its own level-10 entry under _STACK_TRACE_ID after the level-0 header entry.
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		th.printStackTrace(new PrintStream(os));
		InputStream     is = new ByteArrayInputStream(os.toByteArray());
		BufferedReader  br = new BufferedReader(new InputStreamReader(is));
		String          text = null;
		try{
			while((text = br.readLine())!=null)
				put(className, methodName, "EC  ",
					_STACK_TRACE_ID, text, 10);
		} catch(IOException ignore) {
		}
	}
	/**
	 * Works like the Throwable form of putException but writes no header line; memo and memo2 fill
	 * the class and method slots.
	 */
	public void putStackTrace(String memo, String memo2, Throwable th) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		th.printStackTrace(new PrintStream(os));
		InputStream     is = new ByteArrayInputStream(os.toByteArray());
		BufferedReader  br = new BufferedReader(new InputStreamReader(is));
		String          text = null;
		try{
			while((text = br.readLine())!=null)
				put(memo, memo2, "EC  ",
					_STACK_TRACE_ID, text, 10);
		} catch(IOException ignore) {
		}
	}
	public void putErrorMsg(
		String className, String methodName, String id, String message)
	{
		put(className, methodName, "ER  ",
			id, message, 10);
	}
	
	//--- 基本はこのメソッドを使用してください
	public String get(String id) {
		if(_rb==null)
			throw new IllegalStateException("Not initialize resource bundle.");
		// ResourceBundle.getString throws MissingResourceException for an id the bundle lacks.
		return _rb.getString(id);
	}
	
	//--- 基本はこのメソッドを使用してください
	public String get(String id, Object[] args) {
		// Fills placeholders by position. For example, the text "{0} of {1}" with args {"a","b"}
		// gives "a of b".
		return MessageFormat.format(get(id), args);
	}
	
	//--- getWithID
	public String getWithID(String id) {
		// Prefixes the id and a space. For example, "KAPM00250-I" followed by a space and then its
		// text.
		return id + " " + get(id);
	}
	public String getWithID(String id, Object[] args) {
		return id + " " + get(id, args);
	}
	
	//--- ここからがログ出力(メッセージID指定)
	public void put(
		String className, String methodName, String type, String id, int level)
	{
		// Looks the text up by id, so an unset bundle or an unknown id throws before anything is
		// logged.
		put(className, methodName, type, id, get(id), level);
	}
	
	//--- このあたりはLogTraceManagerのログ出力メソッドのラッパーです。
	public void putBegin(String className, String methodName, String id) {
		putBegin(className, methodName, id, get(id));
	}
	public void putEnd(String className, String methodName, String id) {
		putEnd(className, methodName, id, get(id));
	}
	public void putCall(String className, String methodName, String id) {
		putCall(className, methodName, id, get(id));
	}
	public void putReturn(String className, String methodName, String id) {
		putReturn(className, methodName, id, get(id));
	}
	public void putSystem(String className, String methodName, String id) {
		putSystem(className, methodName, id, get(id));
	}
	public void putMsg(String className, String methodName, String id) {
		putMsg(className, methodName, id, get(id));
	}
	public void putTest(String className, String methodName, String id) {
		putTest(className, methodName, id, get(id));
	}
	public void putAll(String className, String methodName, String id) {
		putAll(className, methodName, id, get(id));
	}
	public void putException(String className, String methodName, String id) {
		putException(className, methodName, id, get(id));
	}
	public void putException(String className, String methodName,
		String id, Throwable th)
	{
		putException(className, methodName, id, get(id), th);
	}
	public void putErrorMsg(String className, String methodName, String id) {
		putErrorMsg(className, methodName, id, get(id));
	}
	
	//--- ここからがログ出力(sprintf)
	
	public void put(
		String className, String methodName, String type, String id,
		Object[] args, int level) {
		// Formats the looked-up text with args before passing it on, so these overloads fail the
		// same way as get(id).
		put(className, methodName, type, id, get(id,args), level);
	}

	//--- このあたりはLogTraceManagerのログ出力メソッドのラッパーです。
	public void putBegin(
		String className, String methodName, String id, Object[] args) {
		putBegin(className, methodName, id, get(id,args));
	}
	public void putEnd(
		String className, String methodName, String id, Object[] args) {
		putEnd(className, methodName, id, get(id,args));
	}
	public void putCall(
		String className, String methodName, String id, Object[] args) {
		putCall(className, methodName, id, get(id,args));
	}
	public void putReturn(
		String className, String methodName, String id, Object[] args) {
		putReturn(className, methodName, id, get(id,args));
	}
	public void putSystem(
		String className, String methodName, String id, Object[] args) {
		putSystem(className, methodName, id, get(id,args));
	}
	public void putMsg(
		String className, String methodName, String id, Object[] args) {
		putMsg(className, methodName, id, get(id,args));
	}
	public void putTest(
		String className, String methodName, String id, Object[] args) {
		putTest(className, methodName, id, get(id,args));
	}
	public void putAll(
		String className, String methodName, String id, Object[] args) {
		putAll(className, methodName, id, get(id,args));
	}
	public void putException(
		String className, String methodName, String id, Object[] args) {
		putException(className, methodName, id, get(id,args));
	}
	public void putException(
		String className, String methodName, String id, Object[] args,
		Throwable th)
	{
		putException(className, methodName, id, get(id,args), th);
	}
	public void putErrorMsg(
		String className, String methodName, String id, Object[] args) {
		putErrorMsg(className, methodName, id, get(id,args));
	}

	//--- 便利な小道具
	public static Object[] toObject(Object a) {
		// Wraps one or two values as the Object[] argument taken by the formatting overloads.
		return new Object[] { a };
	}
	public static Object[] toObject(Object a, Object b) {
		return new Object[] { a, b };
	}
}
