/*
 * Runs the database upgrade for HDB as a standalone program. The constructor clears the HDB
 * environment data, then sets the home directory and the definition file. main constructs it,
 * calls execute, and exits with 0 on success or 255 on an upgrade exception. The hooks open a work
 * accessor and a lock accessor from the same HiCommandBase properties. They lock TNB_Locktable
 * exclusively on the lock accessor and release it by committing.
 */
package com.elbelio.truenorth.HiCommand.Base.dbvup.HDBdbvup;

import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBAccesser;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBEnvironmentSetup;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBProperties;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.hcmdsDBUserManagementException;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.hcmdsEnvironmentSetupException;
import com.elbelio.truenorth.HiCommand.Base.dbvup.DBvup;
import com.elbelio.truenorth.HiCommand.Base.dbvup.HcmdsdbvupException;
import com.elbelio.truenorth.HiCommand.Base.dbvup.HcmdsdbvupHeldRepositoryException;

import java.sql.SQLException;

/**
 * 
 * HDbバージョンアップクラス.
 * 
 */
public final class HDBdbvup extends DBvup {
	/** バージョンアップ可能なバージョン定義のファイル. */
	private final String DBVUP_DEFINEFILE = "/sample/scripts/hcmdsDbVupForHDB.txt";

	/**
	 * コンストラクタ.
	 * 
	 * @throws HcmdsdbvupException 環境変数のクリアに失敗した場合 予期せぬエラーが発生した場合
	 */
	public HDBdbvup() throws HcmdsdbvupException {
		super();
		// The environment-setup failure is caught first so it gets its own message. Anything else,
		// including the exception from setHcmdsHome, becomes KAPM06040-E.
		try {
			// 環境変数のクリア
			HDBEnvironmentSetup environmentSetup = new HDBEnvironmentSetup();
			environmentSetup.clearHDBInfo();

			// hcmds.homeの設定
			setHcmdsHome();

			// バージョンアップ定義ファイルの設定
			setDefineFile(DBVUP_DEFINEFILE);
		} catch (hcmdsEnvironmentSetupException e) {
			throw _log.putHcmdsdbvupException("HDBdbvup", "KAPM06041-E", e);
		} catch (Throwable th) {
			throw _log.putHcmdsdbvupException("HDBdbvup", "KAPM06040-E", th);
		}
	}

	/**
	 * DB更新実行.
	 * 
	 * @param args 無し
	 */
	public static void main(String[] args) {
		try {
			HDBdbvup hdbVup = new HDBdbvup();
			hdbVup.execute();
		} catch (HcmdsdbvupException e) {
			// HcmdsdbvupHeldRepositoryException extends HcmdsdbvupException, so a blocked RD area
			// also ends here with status 255.
			System.err.println(e.getMessageId() + " " + e.getMessage());
			System.exit(255);
		}
		System.exit(0);
	}

	/**
	 * 子DBアクセスクラスで設定されるDBアクセス.
	 * 
	 * @throws HcmdsdbvupException DBへのアクセスに失敗した場合
	 * @throws HcmdsdbvupHeldRepositoryException rdarea閉塞中の場合
	 */
	protected void setDBAccesser() throws HcmdsdbvupException, HcmdsdbvupHeldRepositoryException {
		try {
			HDBProperties hdbProperties = new HDBProperties("HiCommandBase");

			_accesser = new HDBAccesser(hdbProperties);
			_lockAccesser = new HDBAccesser(hdbProperties);

		} catch (hcmdsDBUserManagementException e) {
			throw _log.putHcmdsdbvupException("setDBAccesser", "KAPM06038-E", e);
		} catch (ClassNotFoundException e) {
			throw _log.putHcmdsdbvupException("setDBAccesser", "KAPM06035-E", e);
		} catch (SQLException e) {
			// RD領域閉塞中の場合
			// DBが起動していない場合
		    switch(e.getErrorCode()){
		    case -920 :
		    case -917 :
                _log.putException("setDBAccesser", "KAPM06049-E", e);
                throw new HcmdsdbvupHeldRepositoryException("KAPM06049-E", e.getMessage(), e);
		    case -723 :
		        throw _log.putHcmdsdbvupException("setDBAccesser", "KAPM06029-E", e);
            default :
                throw _log.putHcmdsdbvupException("setDBAccesser", "KAPM06036-E", e);
		    }
		} catch (Throwable th) {
			throw _log.putHcmdsdbvupException("setDBAccesser", "KAPM06040-E", th);
		}
	}

	@Override
	protected void lockTable() throws HcmdsdbvupException, HcmdsdbvupHeldRepositoryException {
		String methodName = "lockTable";

		try {
			_log.put(methodName, "KAPM06301-I", null);

			String sql = "LOCK TABLE \"TNB_Locktable\" IN EXCLUSIVE MODE";
			// This runs on the lock connection, whose auto-commit executeMain has already turned
			// off, so the lock lasts until unlockTable commits.
			_lockAccesser.execUpdate(sql);

		} catch (SQLException e) {
            switch(e.getErrorCode()){
            case -920 :
            case -917 :
                _log.putException(methodName, "KAPM06049-E", e);
                throw new HcmdsdbvupHeldRepositoryException("KAPM06049-E", e.getMessage(), e);
            default:
                throw _log.putHcmdsdbvupException(methodName, "KAPM06034-E", e);
            }
		} finally {
			_log.put(methodName, "KAPM06302-I", null);
		}

	}

	@Override
	protected void unlockTable() {
		String methodName = "unlockTable";

		try {
			_log.put(methodName, "KAPM06301-I", null);

			// Committing ends the lock transaction. A commit failure is swallowed so it cannot
			// replace an exception already leaving executeMain, and finally still logs the end
			// message.
			_lockAccesser.commit();

		} catch (SQLException e) {
			// コミットに失敗しても無視する
			return;
		} finally {
			_log.put(methodName, "KAPM06302-I", null);
		}

	}

	/**
	 * 初期化したコネクションをクローズする.<br>
	 * 
	 */
	public void close() {
		// Each field is nulled after closing, so a second close does nothing.
		if (_accesser != null) {
			_accesser.close();
			_accesser = null;
		}

		if (_lockAccesser != null) {
			_lockAccesser.close();
			_lockAccesser = null;
		}
	}

}
