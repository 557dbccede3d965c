/*
 * Opens a database connection from a properties file, retrying failed attempts, then runs a SQL
 * file through it and maps the outcome to an exit code. execute loops over connection attempts and
 * pauses through wait3Second after each SQLException. It closes the accessor in its finally block.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2;

import com.elbelio.truenorth.HiCommand.Base.database.DBAccesser;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBAccesser;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBProperties;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.hcmdsDBUserManagementException;

import java.sql.SQLException;

/**
 * HDBAccessorコンポーネント（SQL実行）。<p>
 * HDBAccessorコンポーネント（SQL実行）
 * SQL実行を行う。<p>
 */
public class HDBAccessor {

	/** 本クラスのクラス名 */
	protected static final String CLASS_NAME = "HDBAccessor";

	/** ログコンポーネント */
	static DBSetupLogger _log = new DBSetupLogger(CLASS_NAME);

	/** インターバル（3秒） */
	protected static final int INTERVAL = 3000;

	/**
	 * executeメソッド。
	 *   @param  sqlfile    sqlファイルのフルパス
	 *   @param  propFile   プロパティファイルのフルパス
	 *   @return 正常終了の場合、0。接続できない場合、254。異常終了の場合、255。
	 */
	public static int execute(String sqlfile, String propFile) {
		DBAccesser acc = null;
		
		_log.putStart("execute", "KAPM06301-I");

		try {
			// DBプロパティ
			HDBProperties props = new HDBProperties(propFile);
			
			// ACCESSOR作成
			// 最大20回接続を試み、そのどれも失敗する場合、あるいは
			// SQL実行に失敗する場合、異常終了とする
			int counter = 0;
			// Each failed attempt is followed by a 3-second pause, the last one included, so
			// giving up takes at least about 60 seconds. Only SQLException is retried; any other
			// exception from the constructor goes to the outer catches.
			while (counter < 20) {
				
				try {
					acc = new HDBAccesser(props);
				} catch( SQLException e ) {
					wait3Second();
					counter++;
					continue;
				}
				break;
			}
			
			// Still null only when every attempt threw SQLException.
			if (acc == null) {
				// 接続失敗
				String[] args = { CLASS_NAME, "null" };
				_log.put("execute", "KAPM06396-E", args);
				return 254;
			}
			
			// SQL実行
			if (sqlfile != null) acc.execQuery(sqlfile);

			return 0;
		} catch( hcmdsDBUserManagementException e ) {
			_log.putException("execute", "KAPM06309-E", e);
			return 255;
		} catch( SQLException e ) {
			int errno = e.getErrorCode();

			// Error codes -656 and -664 are treated as success and return 0 without logging.
			if (errno == -656) {
				return 0;
			} else if (errno == -664) {
				return 0;
			} else {
				_log.putException("execute", "KAPM06322-E", e);
				return 255;
			}
		} catch( Exception e ) {
			_log.putException("execute", "KAPM06309-E", e);
			return 255;
		} finally {
			// The accessor is closed whether the SQL run succeeded or failed.
			if (acc != null) { 
				acc.close(); 
				acc = null; 
			}
			_log.putEnd("execute", "KAPM06302-I");
		}
	}

	/**
	 * 接続試行インターバルの処理。
	 */
	public static void wait3Second() {

		_log.putStart("wait3Second", "KAPM06301-I");

		try {
			// An interrupt ends the pause early and is swallowed. The thread's interrupt flag
			// stays cleared, and the retry loop goes on.
			Thread.sleep(INTERVAL);
		} catch( InterruptedException e ) {
		} finally {
			_log.putEnd("wait3Second", "KAPM06302-I");
		}
	}
}
