/*
 * Adapts ChicLoggerIF logging calls to an HbaseMessageManager. initLog creates the manager and
 * initResourceBundle gives it the message texts. Each print method turns a message key, with
 * optional arguments, into text and writes it with a four-character marker and a numeric level.
 * initLog has to be called first, because every other method uses the manager it creates. The
 * exception and system-log methods also write the stack trace of a given exception, one entry per
 * line.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.common.logger;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseMessageManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ResourceBundle;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.common.ChicLoggerIF;

/**
 * Holds one message manager per instance; HicInit builds two instances, each with its own bundle.
 */
public class HicLogger implements ChicLoggerIF {

	/**
	 * 基盤共通ログ
	 */
	private HbaseMessageManager hmn;

	/**
	 * HbaseMessageManagerを使って初期化処理を行うメソッド<br>
	 *
	 * 戻り値：無し
	 */
	public void initLog(String appName, String filePath, String fileName){
		//HbaseMessageManagerのインスタンスを生成
		this.hmn = HbaseMessageManager.createInstance(appName, "hicgui", "hicgui_" + appName);
	}

	/**
	 * リソースバンドルを設定するメソッド<br>
	 *
	 * 戻り値：無し
	 */
	public void initResourceBundle(ResourceBundle rb){
		//リソースバンドル設定
		this.hmn.setResourceBundle(rb);
	}

	/**
	 * メソッド終了ログ<br>
	 *
	 * 戻り値：無し
	 */
	public void printEndMethod(String className, String methodName,
			String key,Object[] msg) {

		// A null argument array uses the plain lookup and anything else the formatting lookup.
		// Every print method follows this pattern and differs only in marker and level: FB and FE
		// at 20 for method start and end, EC at 10 for exceptions, blanks at 10 for messages and
		// warnings, 20 for traces and 0 for system logs.
		if(msg == null) {
			this.hmn.put(className, methodName, "FE  ", key, hmn.get(key), 20);
		} else {
			this.hmn.put(className, methodName, "FE  ", key, hmn.get(key, msg),
					 20);
		}
	}

	/**
	 * 例外ログ<br>
	 *
	 * 戻り値：無し
	 */
	public void printException(String className, String methodName,
			String key,Object[] msg,Exception e) {

		// 本メッセージと例外を出力する
		if(msg == null) {
			this.hmn.put(className, methodName, "EC  ", key, hmn.get(key), 10);
		} else {
			this.hmn.put(className, methodName, "EC  ", key, hmn.get(key, msg),
					10);
		}

		if (e != null) {
			// The stack trace is printed into memory and read back so that each of its lines
			// becomes a separate log entry under the same key and marker.
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			e.printStackTrace(new PrintStream(outStream));

			BufferedReader bufReader = new BufferedReader(new InputStreamReader(
					new ByteArrayInputStream(outStream.toByteArray())));

			String str;
			try {
				while ((str = bufReader.readLine()) != null) {

					this.hmn.put(className, methodName , "EC  ", key, str, 10);
				}
			} catch (IOException ioe) {
			}
		}
	}

	/**
	 * メッセージログ<br>
	 *
	 * 戻り値：無し
	 */
	public void printMsg(String className, String methodName,
			String key,Object[] msg) {

		if(msg == null) {
			this.hmn.put(className, methodName, "    ", key, hmn.get(key), 10);
		} else {
			this.hmn.put(className, methodName, "    ", key, hmn.get(key, msg), 10);
		}
	}

	/**
	 * メソッド開始ログ<br>
	 *
	 * 戻り値：無し
	 */
	public void printStartMethod(String className, String methodName,
			String key,Object[] msg) {

		if (msg == null) {
			this.hmn.put(className, methodName, "FB  ", key, hmn.get(key), 20);
		} else {
			this.hmn.put(className, methodName, "FB  ", key, hmn.get(key, msg), 20);
		}
	}

	/**
	 * システム管理者向けメッセージログ<br>
	 *
	 * 戻り値：無し
	 */
	public void printSystemLog(String className, String methodName,
			String key,Object[] msg,Exception e) {

		if (msg == null) {
			this.hmn.put(className, methodName, "    ", key, hmn.get(key), 0);
		} else {
			this.hmn.put(className, methodName, "    ", key, hmn.get(key, msg), 0);
		}

		// The main message above uses a blank marker, but the trace lines here carry the EC marker
		// while keeping level 0.
		if (e != null) {
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			e.printStackTrace(new PrintStream(outStream));

			BufferedReader bufReader = new BufferedReader(new InputStreamReader(
					new ByteArrayInputStream(outStream.toByteArray())));

			String str;
			try {
				while ((str = bufReader.readLine()) != null) {

					this.hmn.put(className, methodName, "EC  ", key, str, 0);
				}
			} catch (IOException ioe) {
			}
		}
	}

	/**
	 * トレースログ<br>
	 *
	 * 戻り値：無し
	 */
	public void printTraceMsg(String className, String methodName,
			String key,Object[] msg) {

		if (msg == null) {
			this.hmn.put(className, methodName, "    ", key, hmn.get(key), 20);
		} else {
			this.hmn.put(className, methodName, "    ", key, hmn.get(key, msg), 20);
		}
	}

	/**
	 * ワーニング<br>
	 *
	 * 戻り値：無し
	 */
	public void printWarning(String className, String methodName,
			String key,Object[] msg) {

		if (msg == null) {
			this.hmn.put(className, methodName, "    ", key, hmn.get(key), 10);
		} else {
			this.hmn.put(className, methodName, "    ", key, hmn.get(key, msg), 10);
		}
	}
}
