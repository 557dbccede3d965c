/*
 * Serialises work across processes through one database table. Create an instance, call lock, do
 * the work, call unlock, then close; lock blocks while another holder's transaction is open.
 */
package com.elbelio.truenorth.HiCommand.Base.IntegratedManage;

import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBAccesser;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBProperties;

import java.sql.SQLException;

/**
 * 認証定義情報の更新・削除をプロセス間で排他するロック。
 * TNB_Locktable を排他モードでロックし、unlock のコミットで解放する。
 */
public class AuthDataLock {

    private static IntegratedManageLogger _log = new IntegratedManageLogger("AuthDataLock");

    /**
     * One connection per instance, so the lock belongs to this object's transaction.
     */
    private HDBAccesser _accesser = null;

    public AuthDataLock() throws AuthRepositoryException {
        try {
            _accesser = new HDBAccesser(new HDBProperties("HiCommandBase"));
            // the lock lasts until unlock commits
            _accesser.setAutoCommit(false);
        } catch (Exception e) {
            throw fail("AuthDataLock", e);
        }
    }

    /**
     * ロックを取得する。他プロセスが保持している間は待つ。
     */
    public void lock() throws AuthRepositoryException {
        try {
            // The quoted name keeps the table name's case.
            _accesser.execUpdate("LOCK TABLE \"TNB_Locktable\" IN EXCLUSIVE MODE");
        } catch (SQLException e) {
            throw fail("lock", e);
        }
    }

    /**
     * ロックを解放する。コミットの失敗は無視する。
     */
    public void unlock() {
        try {
            // The commit ends the transaction and frees the table; the instance can lock again
            // afterwards.
            _accesser.commit();
        } catch (SQLException e) {
            _log.putStackTrace("unlock", e);
        }
    }

    public void close() {
        if (_accesser != null) {
            _accesser.close();
            _accesser = null;
        }
    }

    /**
     * Returns rather than throws, so callers write throw fail(...); the new exception carries the
     * message text but not the cause, which is only logged.
     */
    private AuthRepositoryException fail(String method, Exception e) {
        _log.putException(method, "KAPM00141-E", e);
        return new AuthRepositoryException(_log.getMessage("KAPM00141-E"));
    }
}
