/*
 * Upgrades the hcmds database schema one step at a time until its stored version equals the
 * DATABASE.version server property. A subclass sets the home directory and definition file in its
 * constructor, and it supplies the two accessors and the lock and unlock hooks. execute opens the
 * accessors and takes the lock on the separate lock connection. It then compares the two versions
 * and, if they differ, walks the definition file and runs one SQL script per step. The log and the
 * done flag are static, so every instance in the JVM shares them.
 */
package com.elbelio.truenorth.HiCommand.Base.dbvup;

import com.elbelio.truenorth.HiCommand.Base.Common.hcmdsProperties;
import com.elbelio.truenorth.HiCommand.Base.database.DBAccesser;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;

/**
 * 
 * hcmdsのDBをバージョンアップする.
 * 
 */
public abstract class DBvup {
	/** ログ */
	protected static HcmdsdbvupLog _log = null;

	/** 一度でもバージョンアップしたかを示す. */
	private static boolean _vup = false;

	/** ログを初期化するためのオブジェクト. */
	private final static Object _initLock = new Object();

	/** 一度でもバージョンアップしたかを設定するためのオブジェクト. */
	private final static Object _vupLock = new Object();

	/** DBアクセスオブジェクト. */
	protected DBAccesser _accesser;

	/** ロック取得用のDBアクセスオブジェクト. */
	protected DBAccesser _lockAccesser;

	/** hcmdsが格納されているHOMEディレクトリ. */
	private String _basename = null;

	/** バージョンアップが定義されているファイルパス(名). */
	private String _defineFile = null;

	/** バージョンアップ定義ファイルでバージョンを示す行の先頭の文字列. */
	private final String PREFIX = "VERSION:";

	/** ターゲットとなるDBのバージョンを示すキー. */
	private final String CURRENT_DBVER_KEY = "DATABASE.version";

	/**
	 * コンストラクタ.
	 * 
	 * @throws HcmdsdbvupException
	 */
	protected DBvup() throws HcmdsdbvupException {
		// ログを初期化する.
		if (_log == null) {
			// Double-checked, so only the first instance constructed creates the shared log, and
			// later instances of any subclass reuse it.
			synchronized (_initLock) {
				if (_log == null) {
					_log = new HcmdsdbvupLog("Hcmdsdbvup");
				}
			}
		}

	}

	/**
	 * hcmds.homeから、hcmdsの格納ディレクトリを取得する.
	 * 
	 * @throws HcmdsdbvupException
	 */
	protected void setHcmdsHome() throws HcmdsdbvupException {
		_basename = hcmdsProperties.getServerInstance().getProperty("hcmds.home");
		// hcmds.homeから、hcmdsの格納ディレクトリが取得できなければ、例外を上げる。
		if (_basename == null) {
			// The missing property name is the message argument for KAPM06028-E.
			String[] objs = {"hcmds.home"};
			throw  _log.putHcmdsdbvupException("setHcmdsHome", "KAPM06028-E", objs);
		}
	}

	/**
	 * hcmdsの格納ディレクトリからの相対パスで、バージョンアップが定義されているファイルパス(名)を設定する.
	 * 
	 * @param propertyName hcmdsの格納ディレクトリからの相対パス
	 */
	protected void setDefineFile(String propertyName) {
		// This is plain concatenation, so setHcmdsHome must run first. For example, home H plus
		// "/sample/scripts/hcmdsDbVupForHDB.txt" gives H/sample/scripts/hcmdsDbVupForHDB.txt.
		_defineFile = _basename + propertyName;
	}

	/**
	 * DBのバージョンアップ処理.
	 * 
	 * @throws HcmdsdbvupException 処理に失敗した場合
	 * 
	 * @throws HcmdsdbvupHeldRepositoryException 
	 */
	public void execute() throws HcmdsdbvupException, HcmdsdbvupHeldRepositoryException {

		// Once any instance finishes executeMain without an exception, the static flag turns every
		// later call into a no-op. If setDBAccesser or executeMain throws, the flag stays false
		// and a later call tries again.
		if (!_vup) {
			//一度でもバージョンアップをしていない場合
			synchronized (_vupLock) {
				if (!_vup) {
					//再度バージョンアップをしていないかチェック
					//DataAccessorの初期化
					setDBAccesser();

					//バージョンアップ実行
					executeMain();

					//フラグセット
					_vup = true;

				}
			}

		}

	}

	/**
	 * 各DBの実装クラスで設定されるDBA.
	 * 
	 * @throws HcmdsdbvupException このメソッドをオーバライドするクラスで定義された例外以外に上位クラスで定義されている例外(基本例外)が発生する場合
	 *                             メソッド実行中に仕様を満たさない処理が発生した場合
	 */
	protected abstract void setDBAccesser() throws HcmdsdbvupException;

	/**
	 * テーブルをロックし、必要であればバージョンアップを実行する.
	 * 
	 * @throws HcmdsdbvupException
	 */
	private void executeMain() throws HcmdsdbvupException, HcmdsdbvupHeldRepositoryException {
		String methodName = "executeMain";

		// ロック取得用のコネクションの自動コミットを無効にする
		try {
			// With auto-commit off, the lock taken by lockTable is held until unlockTable commits.
			// If this step fails, neither lockTable nor unlockTable is called.
			_lockAccesser.setAutoCommit(false);
		} catch (SQLException e) {
			throw _log.putHcmdsdbvupException(methodName, "KAPM06019-E", e);
		}

		// unlockTable runs in finally, so the lock transaction is ended even when the check or a
		// script step throws.
		try {
			// テーブルをロックする
			lockTable();
			// バージョンアップが必要かチェックする.
			boolean doVup = needUpgrade();

			// バージョンアップ必要な場合
			if (doVup) {
				// バージョンアップ実行
				dbVup();
			}

		} finally {
			//ロックの開放は成功可否に関わらず実行する
			unlockTable();
		}

	}

	/**
	 * 各DBの実装クラスで定義されるテーブルロックを行うためのメソッド.
	 * 
	 * @throws HcmdsdbvupException このメソッドをオーバライドするクラスで定義された例外以外に上位クラスで定義されている例外(基本例外)が発生する場合
	 *                             メソッド実行中に仕様を満たさない処理が発生した場合
	 */
	protected abstract void lockTable() throws HcmdsdbvupException;

	/**
	 * 各DBの実装クラスで定義されるテーブルロックを開放するためのメソッド.
	 * 
	 * @throws HcmdsdbvupException このメソッドをオーバライドするクラスで定義された例外以外に上位クラスで定義されている例外(基本例外)が発生する場合
	 *                             メソッド実行中に仕様を満たさない処理が発生した場合
	 */
	protected abstract void unlockTable() throws HcmdsdbvupException;

	/**
	 * バージョンアップが必要かどうかを調べる.必要ならtrue
	 * 
	 * @return バージョンアップ必要⇒true/不要⇒false
	 */
	private boolean needUpgrade() throws HcmdsdbvupException, HcmdsdbvupHeldRepositoryException {
		String methodName = "needUpgrade";

		String productVersion = null;
		String dbVersion = null;

		try {
			productVersion = getTargetVersion();
			dbVersion = getDbVersion();
		} catch (HcmdsExecException e) {
			throw _log.putHcmdsdbvupException(methodName, "KAPM06032-E", e);
		}

		// An empty or absent DATABASE.version property stops the run, because there is no target
		// to upgrade to.
		if (productVersion == null || productVersion.equals("")) {
			throw _log.putHcmdsdbvupException(methodName, "KAPM06039-E");
		}

		// A null here means the version table returned no row or a null ProductVersion.
		if (dbVersion == null) {
			throw _log.putHcmdsdbvupException(methodName, "KAPM06033-E");
		}
		// The decision is exact string equality, so "1" and "1.0" count as different and would
		// start an upgrade.
		if (productVersion.equals(dbVersion)) {
			String[] objs = {dbVersion};
			_log.put(methodName, "KAPM06012-I", objs);
			return false;
		} else {
			String[] objs = {dbVersion, productVersion};
			_log.put(methodName, "KAPM06037-I", objs);
			return true;
		}

	}

	/**
	 * プロパティファイルから、ターゲットとなるDBVersionを取得.
	 * 
	 * @return ターゲットとなるDBVersion
	 */
	private String getTargetVersion() {
		String version = hcmdsProperties.getServerInstance().getProperty(CURRENT_DBVER_KEY);
		return version;
	}

	/**
	 * DBのバージョンを取得する.
	 * 
	 * @return version バージョン
	 * @throws HcmdsExecException
	 * @throws HcmdsdbvupHeldRepositoryException 
	 */
	private String getDbVersion() throws HcmdsExecException, HcmdsdbvupHeldRepositoryException {
		// A new reader is built on _accesser for each call, so every call queries the table again.
		// dbVup relies on this to see the version after each script.
		hcmdsExecVersion execVersion = new hcmdsExecVersion(_accesser);
		return execVersion.getVersion();
	}

	/**
	 * テーブルのバージョン情報をセットする
	 *
	 * @param version hcmdsのバージョン
	 * @throws HcmdsExecException 
	 * @throws HcmdsdbvupHeldRepositoryException 
	 */
	private void setDbVersion(String version) throws HcmdsExecException, HcmdsdbvupHeldRepositoryException {
		hcmdsExecVersion execVersion = new hcmdsExecVersion(_accesser);
		execVersion.setVersion(version);
	}

	/**
	 * DBのバージョンアップを行う.
	 * 
	 * @throws HcmdsdbvupException
	 */
	private void dbVup() throws HcmdsdbvupException {
		String methodName = "dbVup";

		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(_defineFile));
		} catch (IOException e) {
			throw _log.putHcmdsdbvupException(methodName, "KAPM06024-E", e);
		}
		String line = null;
		String fileName = null;
		// This stays false, so lines are skipped, until a VERSION: line matches the stored
		// version. After that it is never reset.
		boolean isUpgrade = false;
		while (true) {
			try {
				//単一行ごとに読み込む
				line = br.readLine();
			} catch (IOException e) {
				throw _log.putHcmdsdbvupException(methodName, "KAPM06024-E", e);
			}

			if (line == null) {
				//読み取る行がなくなったら
				break;
			}

			String fromData;
			//定義ファイルのバージョンと現在のDBのバージョンが一致したらその下の行からSQLが記述されているため読み込む
			if (line.startsWith(PREFIX)) {
				fromData = line.substring(PREFIX.length());
				try {
					if (fromData.equals(getDbVersion())) {
						isUpgrade = true;
						continue;
					}
				} catch (HcmdsExecException e) {
					throw _log.putHcmdsdbvupException(methodName, "KAPM06032-E", e);
				}
			}

			if (isUpgrade) {
				// After a match, each line read is taken as a script name under the scripts
				// directory. The line after it must be VERSION:<target>, and that line is consumed
				// here, so the loop goes on with the next script name. A script name followed by
				// end of file or by a non-version line fails with KAPM06044-E.
				fileName = _basename + "/sample/scripts/" + line;
				try {
					line = br.readLine();
				} catch (IOException e) {
					throw _log.putHcmdsdbvupException(methodName, "KAPM06024-E", e);
				}
				if (line != null && line.startsWith(PREFIX)) {
					//更新後のバージョンを取得する
					String toData = line.substring(PREFIX.length());
					try {
						//SQLを実行する。更新後のバージョンもセットされる
						execUpdate(fileName, _accesser, toData);
					} catch (HcmdsExecException e) {
						throw _log.putHcmdsdbvupException(methodName, "KAPM06022-E", e);
					}
				} else {
					throw _log.putHcmdsdbvupException(methodName, "KAPM06044-E");
				}

			}

		}

	}

	/**
	 * hcmdsExecUpdateクラスを実行する.
	 * 
	 * @param fileName ファイル名（ファイルのフルパス）
	 * @param accesser DBアクセスオブジェクト
	 * @param versionSet 更新後のバージョン
	 * @throws HcmdsExecException
	 */
	private void execUpdate(String fileName, DBAccesser accesser, String versionSet) throws HcmdsExecException {

		// The script runs through hcmdsExecUpdate with the target version. Its HcmdsExecException
		// reaches dbVup, which reports it as KAPM06022-E.
		hcmdsExecUpdate execUpdate = new hcmdsExecUpdate(fileName, _accesser, versionSet);
		execUpdate.SQLFileExec();

	}

}
