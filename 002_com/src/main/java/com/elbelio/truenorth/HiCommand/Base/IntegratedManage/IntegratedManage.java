/*
 * Public entry for updating, deleting and printing the authentication definition data that
 * products register. Each operation reads its requests from AuthDataRepository. It then either
 * sends them to a remote server with a token created from the stored HSSOContext, or, when the
 * server address is local, hands them to AuthDataResponseManager in process. The numeric result
 * that comes back is mapped to a log message and either a return value or a typed exception. The
 * constructors decide between local and remote and log in, and the context they keep is reused for
 * every token.
 */
package com.elbelio.truenorth.HiCommand.Base.IntegratedManage;

import com.elbelio.truenorth.HiCommand.Base.Common.IPAddrInfo;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.IUAccountUtil;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOAddress;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOContext;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOUtilities;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOVersatileDataManager;
import com.elbelio.truenorth.HiCommand.Base.event.hcmdsEventException;
import com.elbelio.truenorth.HiCommand.Base.event.hcmdsEventManager;
import com.elbelio.truenorth.HiCommand.Base.event.hcmdsLicenseEventManager;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 認証統合定義情報管理部サービス機能。
 * 登録・更新・削除・表示の管理を行うAPIクラスである。
 */
public class IntegratedManage {

    // クラス識別名
    private static final String CLASS_NAME = "IntegratedManage";
    // ログクラス
    private static IntegratedManageLogger _log = null;
    // ユーザログイン認証コンテキスト
    private HSSOContext _context = null;
    /**
     * Set only when the server host address is not local. It decides whether the operations go to
     * the remote request classes or run in process.
     */
    private boolean _remote = false; // 連携可能インスタンスフラグ
    
    /**
     * 認証統合定義情報コンストラクタ
     */
    public IntegratedManage() {

        // The logger is static and created by the first constructor call, then shared by every
        // later instance.
        if (_log == null) {
            _log = new IntegratedManageLogger(CLASS_NAME);
        }

        // ホストアドレスの取得
        HSSOAddress hsoaddr = HSSOUtilities.getHBASAddress();
        // If the address or its host is missing, the constructor returns early. _remote then stays
        // false and _context null, so later operations take the local path.
        if (hsoaddr == null) {
            String[] info = { "HSSOAddress" };
            _log.put(CLASS_NAME, "KAPM00105-E", info);
            return;
        }
        // Despite its name, port holds the host address string that is tested for locality.
        String port = hsoaddr.getHostAddress();
        if (port == null) {
            String[] info = { "host" };
            _log.put(CLASS_NAME, "KAPM00105-E", info);
            return;
        }

        // ローカルホストでない場合
        if (!IPAddrInfo.isLocalAddress(port)) {
            // 連携可能インスタンスフラグをセット
            _remote = true;
            // トークンの取得とコンテキストの生成
            try {
                // Logs in under a fixed internal account, using the password constant from
                // IUAccountUtil, for the "User Management" application.
                _context = new HSSOContext("hbaspeer", IUAccountUtil.HBASE_PWD,
                        "User Management");
                _context.integratedManageLogin();
            } catch (Exception e) {
                // If integratedManageLogin throws, a plain login is tried on the same context.
                // Both failures are logged but not rethrown, so construction still completes.
                try {
                    _context.login();
                } catch (Exception ex) {
                    _log.putException(CLASS_NAME, "KAPM00192-E", ex);
                }
                _log.putException(CLASS_NAME, "KAPM00192-E", e);
            }
        }

    }

    /**
     * 認証統合定義情報コンストラクタ
     * 
     * @param context
     * 
     */
    public IntegratedManage(HSSOContext context) {

        // 共通処理
        this();

        // Runs after this(), so the caller's context replaces any context created there. _remote
        // keeps the value that the no-argument constructor computed.
        this._context = context;

        try {
            // Uses the same login order as the no-argument constructor: integrated login first,
            // plain login if that throws. Errors are only logged.
            _context.integratedManageLogin();
        } catch (Exception e) {
            try {
                _context.login();
            } catch (Exception ex) {
                _log.putException(CLASS_NAME, "KAPM00192-E", ex);
            }
        }
    }

    /**
     * リポジトリ内の認証定義情報を更新する。
     * 
     * @return 関数の処理結果
     * @exception AuthManagementException
     *                認証ドルメンテナンスエラー
     * @exception AuthAuthenticationException
     *                認証エラー
     * @exception AuthRepositoryException
     *                CIMリポジトリ例外
     * @exception AuthUnavailableDatabaseException
     *                アンアベイラブル例外
     * @exception Exception
     *                Exception
     */
    public int updateAuthData() throws AuthManagementException, AuthAuthenticationException,
            AuthRepositoryException, AuthUnavailableDatabaseException, AuthHeldRepositoryException,
            Exception {
        // Every path that does not throw returns 0, either because there are no requests or
        // because the switch matched code 0.
        int result = -1;

        _log.put("updateAuthData", "KAPM00190-I", null);

        UploadRequest ureq = null;

        try {
            // HAPAリポジトリから更新リクエストを取得
            AuthDataRepository adrep = new AuthDataRepository();
            // Unlike delete and print, the repository here is opened without the stored context.
            ArrayList reqs = adrep.getUpdateRequests();
            adrep.close();
            adrep.close();

            // リクエストが無ければ終了
            if (reqs.isEmpty()) {
                // No pending update requests means success with nothing sent; the finally block
                // still logs the end message.
                return 0;
            }

            // 統合版レスポンスマネージャに処理を従事させる
            AuthDataResponse adres = null;

            // Remote path: a fresh token is created on each call. If createToken throws, ureq is
            // still null, so no exception is stored and the 255 branch falls back to the
            // KAPM00106-E text. If ureq.execute throws an HSSOException, that exception is stored
            // on ureq, and its message later becomes the error text.
            if (_remote) {
                String token = null;
                try {
                    // トークンの生成
                    token = _context.createToken("6.0");
                    // リクエストの作成
                    ureq = new UploadRequest(token);
                    adres = ureq.execute(reqs);
                } catch (HSSOException e) {
                    // 失敗
                    if (ureq != null) {
                        ureq.setException(e);
                    }
                    _log.putException("updateAuthData", "KAPM00192-E", e);
                    // 例外の生成
                    adres = new AuthDataResponse(255);
                }
            } else {
                // Local path: the same request list goes straight to AuthDataResponseManager,
                // which reports the same result codes.
                adres = new AuthDataResponseManager().execute(reqs);
            }

            // 成否チェック
            result = adres.getResult();
            // Codes 252 to 255 become typed exceptions. Any other nonzero value, 1 included, falls
            // to default and is reported with its number in KAPM00105-E; for example, 7 fills {0}
            // with "7".
            switch (result) {
            case 0:
                // 認証リポジトリの定義情報更新
                _log.put("updateAuthData", "KAPM00111-I", null);
                break;
            case 253:
                // 認証エラー発生
                _log.put("updateAuthData", "KAPM00101-E", null);
                throw new AuthAuthenticationException(_log.getMessage("KAPM00101-E", null));
            case 254:
                _log.put("updateAuthData", "KAPM00103-E", null);
                throw new AuthUnavailableDatabaseException(_log.getMessage("KAPM00103-E", null));
            case 252:
                // リポジトリがブロックされています
                _log.put("updateAuthData", "KAPM00117-E", null);
                throw new AuthHeldRepositoryException(_log.getMessage("KAPM00117-E", null));
            case 255:
                // 認証定義情報更新に失敗
                _log.put("updateAuthData", "KAPM00106-E", null);
                Exception stockedException = null;
                if (ureq != null) {
                    stockedException = ureq.getException();
                }
                // The message of an exception stored on the remote request takes priority, so a
                // remote failure reports its own cause. Otherwise the fixed KAPM00106-E text is
                // used.
                String errorMessage = (stockedException == null) ? _log.getMessage("KAPM00106-E",
                        null) : stockedException.getMessage();
                throw new AuthManagementException(errorMessage);
            default:
                // 不明なレスポンス
                String[] message = { Integer.toString(result) };
                _log.put("updateAuthData", "KAPM00105-E", message);
                throw new AuthManagementException(_log.getMessage("KAPM00105-E", message));
            }
        } catch (Exception e) {
            // Every exception, including those just thrown by the switch, is logged here with
            // KAPM00192-E and then rethrown unchanged.
            _log.putException("updateAuthData", "KAPM00192-E", e);
            throw e;
        } finally {
            _log.put("updateAuthData", "KAPM00191-I", null);
        }

        return result;

    }

    /**
     * リポジトリ内の認証定義情報を削除する。
     * 
     * @param applicationName
     *            製品名
     * @return 関数の処理結果
     * 
     * @exception AuthManagementException
     *                認証ドルメンテナンスエラー
     * @exception AuthAuthenticationException
     *                認証エラー
     * @exception AuthRepositoryException
     *                CIMリポジトリー例外
     * @exception IOException
     *            IOException
     * @exception AuthUnavailableDatabaseException
     *                アンアベイラブル例外
     * @exception hcmdsEventException
     *                hcmdsEvent例外
     * @exception Exception
     *                Exception
     */
    public int deleteAuthData(String applicationName) throws AuthManagementException,
            AuthAuthenticationException, AuthRepositoryException, AuthUnavailableDatabaseException,
            hcmdsEventException, IOException, Exception {
        int result = -1;

        _log.put("deleteAuthData", "KAPM00190-I", null);

        DeleteRequest dreq = null;

        try {
            // HAPAリポジトリから削除リクエストを取得
            AuthDataRepository adrep = new AuthDataRepository(_context);
            // Only the requests for the named product are fetched, and the repository is opened
            // with the stored context.
            ArrayList reqs = adrep.getDeleteRequests(applicationName);
            adrep.close();

            //クライアント登録バージョン情報削除
            HSSOVersatileDataManager hsoVDManager = HSSOVersatileDataManager.getInstance();
            // This removal runs before the delete request is sent, and this method does not undo
            // it if that request later fails.
            hsoVDManager.deleteVersatileDataByAppName(applicationName);

            // 統合版レスポンスマネージャに処理を従事させる
            AuthDataResponse adres = null;

            if (_remote) {
                String token = null;
                try {
                    // トークンの生成
                    token = _context.createToken("6.0");
                    // リクエストの作成
                    dreq = new DeleteRequest(token);
                    // 認証定義情報の削除
                    adres = dreq.execute(reqs);
                } catch (HSSOException e) {
                    // 失敗
                    if (dreq != null) {
                        dreq.setException(e);
                    }
                    _log.putException("deleteAuthData", "KAPM00192-E", e);
                    // 例外の生成
                    adres = new AuthDataResponse(255);
                }
            } else {
                adres = new AuthDataResponseManager().execute(reqs);
            }

            // 成否チェック
            result = adres.getResult();
            // Codes 0 and 1 both count as success here; 1 means the definitions were already
            // absent. Any code without a case, 252 included, goes to default as an unexpected
            // value.
            switch (result) {
            case 0:
                // 認証リポジトリの定義情報削除
                _log.put("deleteAuthData", "KAPM00112-I", new String[] { applicationName });
                break;
            case 1:
                // 認証リポジトリの定義情報は削除済み
                _log.put("deleteAuthData", "KAPM00113-I", new String[] { applicationName });
                break;
            case 253:
                // 認証エラー発生
                _log.put("deleteAuthData", "KAPM00101-E", null);
                throw new AuthAuthenticationException(_log.getMessage("KAPM00101-E", null));
            case 254:
                _log.put("deleteAuthData", "KAPM00103-E", null);
                throw new AuthUnavailableDatabaseException(_log.getMessage("KAPM00103-E", null));
            case 255:
                // 認証定義情報削除に失敗
                _log.put("deleteAuthData", "KAPM00107-E", null);
                Exception stockedException = null;
                if (dreq != null) {
                    stockedException = dreq.getException();
                }
                String errorMessage = (stockedException == null) ? _log.getMessage("KAPM00107-E",
                        null) : stockedException.getMessage();
                throw new AuthManagementException(errorMessage);
            default:
                // 不明なレスポンス
                String[] message = { Integer.toString(result) };
                _log.put("deleteAuthData", "KAPM00105-E", message);
                throw new AuthManagementException(_log.getMessage("KAPM00105-E", message));
            }

            // Hitachi Command Suite共通プロセス向けに
            // 製品情報の削除を通知する
            hcmdsEventManager mgr = new hcmdsEventManager("hbaspeer", IUAccountUtil.HBASE_PWD);
            // 削除
            mgr.delete(applicationName, hcmdsLicenseEventManager.LICENSE_EVENT_TYPE_DEF);

        } catch (AuthAuthenticationException ae) {
            // The Auth exceptions and IOException are rethrown with no further log line. Only
            // event errors (KAPM00119-E) and other exceptions (KAPM00192-E) are logged here.
            throw ae;
        } catch (AuthRepositoryException ae) {
            throw ae;
        } catch (AuthUnavailableDatabaseException ae) {
            throw ae;
        } catch (AuthManagementException ae) {
            throw ae;
        } catch (hcmdsEventException hce) {
            _log.putException("deleteAuthData", "KAPM00119-E", hce);
            throw hce;
        } catch (IOException oe) {
            throw oe;
        } catch (Exception e) {
            _log.putException("deleteAuthData", "KAPM00192-E", e);
            throw e;
        } finally {
            _log.put("deleteAuthData", "KAPM00191-I", null);
        }
        // Returns either 0 or 1, because every other code has already thrown.
        return result;
    }

    /**
     * リポジトリ内の認証定義情報を取得する。
     * 
     * @return 関数の処理結果格納クラス
     * 
     * @exception AuthManagementException
     *                認証ドルメンテナンスエラー
     * @exception AuthAuthenticationException
     *                認証エラー
     * @exception AuthRepositoryException
     *                CIMリポジトリ例外
     * @exception IOException
     *            IOException
     * @exception AuthUnavailableDatabaseException
     *                アンアベイラブル例外
     * @exception Exception
     *                Exception
     */
    public AuthDataPrintResponse printAuthData() throws AuthManagementException,
            AuthAuthenticationException, AuthRepositoryException, AuthUnavailableDatabaseException,
            IOException, Exception {

        _log.put("printAuthData", "KAPM00190-I", null);

        AuthDataPrintResponse resp = null;
        PrintRequest preq = null;

        try {
            // HAPAリポジトリから表示リクエストを取得
            AuthDataRepository adrep = new AuthDataRepository(_context);
            // Print requests take no product name. The list goes through the same remote or local
            // routing as the other operations.
            ArrayList reqs = adrep.getPrintRequests();
            adrep.close();

            // 統合版レスポンスマネージャに処理を従事させる
            AuthDataResponse adres = null;

            if (_remote) {
                String token = null;
                try {
                    // トークンの生成
                    token = _context.createToken("6.0");
                    // リクエストの作成
                    preq = new PrintRequest(token);
                    // 認証定義情報の表示
                    adres = preq.execute(reqs);
                } catch (HSSOException e) {
                    // 失敗
                    if (preq != null) {
                        preq.setException(e);
                    }
                    _log.putException("printAuthData", "KAPM00192-E", e);
                    // 例外の生成
                    adres = new AuthDataResponse(255);
                }
            } else {
                adres = new AuthDataResponseManager().execute(reqs);
            }

            // 成否チェック
            int result = adres.getResult();
            // On 0 the response is cast to AuthDataPrintResponse, which is what
            // AuthDataResponseManager builds for PRINT. Any code without a case, 1 and 252
            // included, goes to default, so resp is non-null whenever the method returns.
            switch (result) {
            case 0:
                // 表示結果の取得
                resp = (AuthDataPrintResponse) adres;
                _log.put("printAuthData", "KAPM00114-I", null);
                break;
            case 253:
                // 認証エラー発生
                _log.put("printAuthData", "KAPM00101-E", null);
                throw new AuthAuthenticationException(_log.getMessage("KAPM00101-E", null));
            case 254:
                _log.put("printAuthData", "KAPM00103-E", null);
                throw new AuthUnavailableDatabaseException(_log.getMessage("KAPM00103-E", null));
            case 255:
                // 認証定義情報出力に失敗
                _log.put("printAuthData", "KAPM00108-E", null);
                Exception stockedException = null;
                if (preq != null) {
                    stockedException = preq.getException();
                }
                // Follows the same rule as update: the stored remote exception's message first,
                // otherwise the KAPM00108-E text.
                String errorMessage = (stockedException == null) ? _log.getMessage("KAPM00108-E",
                        null) : stockedException.getMessage();
                throw new AuthManagementException(errorMessage);
            default:
                // 不明なレスポンス
                String[] message = { Integer.toString(result) };
                _log.put("printAuthData", "KAPM00105-E", message);
                throw new AuthManagementException(_log.getMessage("KAPM00105-E", message));
            }

        } catch (AuthAuthenticationException ae) {
            throw ae;
        } catch (AuthRepositoryException ae) {
            throw ae;
        } catch (AuthUnavailableDatabaseException ae) {
            throw ae;
        } catch (AuthManagementException ae) {
            throw ae;
        } catch (IOException oe) {
            throw oe;
        } catch (Exception e) {
            _log.putException("printAuthData", "KAPM00192-E", e);
            throw e;
        } finally {
            _log.put("printAuthData", "KAPM00191-I", null);
        }
        return resp;
    }
}
