/*
 * Reads and writes the ProductVersion column of TNB_DBVersion through an accessor it is given and
 * does not close. getVersion expects a single row: no row yields null, and two or more raise
 * HcmdsExecException. SQL errors -917 and -920 become the held-repository exception, and others
 * become HcmdsExecException carrying only the message text.
 */
package com.elbelio.truenorth.HiCommand.Base.dbvup;

import com.elbelio.truenorth.HiCommand.Base.database.DBAccesser;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 
 * hcmdsのバージョンを取得する.
 *
 */
public class hcmdsExecVersion {
	/** このクラスの名前. */
	private static final String className = "hcmdsExecVersion";

	/** ログ出力用クラス. */
	private HcmdsdbvupLog _log = new HcmdsdbvupLog(className);

	/** DBアクセスオブジェクト. */
	protected DBAccesser _accesser;

	/** hcmdsのバージョンを示すカラム名. */
	private static final String PRODUCT_VERSION = "ProductVersion";

	
	/**
	 * コンストラクタ.
	 * 
	 * @param accesser DBアクセスオブジェクト
	 */
	public hcmdsExecVersion(DBAccesser accesser) {
		_accesser = accesser;
	}

	/**
	 * バージョンを設定する. 
	 * @param version バージョン.
	 * @throws HcmdsExecException
	 */
	public void setVersion(String version) throws HcmdsExecException {
		// There is no WHERE clause, so every row of the table receives the new version.
		String sql = new StringBuffer("UPDATE \"TNB_DBVersion\" SET \"ProductVersion\"='").append(version)
				.append("'").toString();
		try {
			_accesser.execUpdate(sql);
		} catch (SQLException e) {
			throw new HcmdsExecException(e.getMessage());
		}
	}

	/**
	 * 
	 * テーブルのバージョンを取得する.
	 * 
	 * @return バージョン
	 * @throws HcmdsExecException
	 * @throws HcmdsdbvupHeldRepositoryException RD領域閉塞中 
	 * 
	 */
	public String getVersion() throws HcmdsExecException, HcmdsdbvupHeldRepositoryException {
		String version = null;
		String sql = "SELECT \"ProductVersion\" FROM \"TNB_DBVersion\"";

		// recCnt は2以上の場合が考えられるので注意
		int recCnt = 0;

		try {
			_accesser.execQuery(sql);
			ResultSet rs = _accesser.getResultSet();
			// All rows are read before the count is checked, and the last row's value is the one
			// kept.
			while (rs.next()) {
				version = rs.getString(PRODUCT_VERSION);
				recCnt++;
			}

			if (recCnt >= 2) {
				// レコードが2つ以上存在。データが壊れている可能性がある
				throw new HcmdsExecException("Two or more columns exist. The data might be corrupted.");
			}
			// Committing after the read ends the query's transaction on the accessor it shares
			// with the caller.
			_accesser.commit();
		} catch (SQLException e) {
		    switch(e.getErrorCode()){
            case -917 :
            case -920 :
                // RD領域閉塞中
                _log.putException("getVersion", "KAPM06049-E", e);
                throw new HcmdsdbvupHeldRepositoryException("KAPM06049-E", e.getMessage(), e);
		    default:
                throw new HcmdsExecException(e.getMessage());
		    }
		}

		return version;
	}
}
