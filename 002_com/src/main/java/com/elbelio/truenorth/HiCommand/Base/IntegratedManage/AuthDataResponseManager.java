/*
 * Receives a list of authentication-definition requests and reads the token and action from the
 * first one. It opens a CIM repository client from that token and routes the whole list to the
 * update, delete or print routine. Every outcome comes back as a numeric result on an
 * AuthDataResponse rather than as an exception: 0 success, 1 nothing found to delete, 252 held
 * repository, 253 authentication failure, 254 database unavailable, 255 any other failure. The
 * update and delete routines bracket their repository writes with an AuthDataLock. execute closes
 * the CIM client only after the routine it called has returned.
 */
package com.elbelio.truenorth.HiCommand.Base.IntegratedManage;

import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOContext;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOHeldRepositoryException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSORepositoryUnavailableException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMClient;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 登録・削除・表示クライアントから通知された認証定義情報を受け付けるクラス
 */
public class AuthDataResponseManager {

    final String LOGIN_APPNAME = "User Management";

    // ログクラス
    private static IntegratedManageLogger _authDataLog = new IntegratedManageLogger("AuthDataResponseManager");

    /**
     * リクエストを実行する。
     * 
     */
    public AuthDataResponse execute(ArrayList requests){

        // The list must hold AuthDataRequest objects. Only element 0 is read for the token and the
        // action, so all requests in one call run under the same token and the same action. The
        // returned result code is what IntegratedManage turns into exceptions.
        _authDataLog.put("execute", "KAPM00190-I", null);

        AuthDataResponse response = new AuthDataResponse();
        
        // Declared outside the try so the finally block can close it. It stays null if the call
        // fails before getCIMClient returns, and then nothing is closed.
        CIMClient cim = null;

        try {
            // 受信リクエストリストが空かどうか
            if(requests.isEmpty()){
                // KAPM00130-E
                _authDataLog.put("execute", "KAPM00130-E", null);
                // 255 is the general-failure code. An empty list never reaches the repository, so
                // no client is opened.
                response.setResult(255);
                return response;
            }

            // トークンの取り出し
            AuthDataRequest adreq = (AuthDataRequest) requests.get(0);
            String token = adreq.getToken();
            // The token is checked before any connection attempt; with a null token the method
            // returns 255 without logging in.
            if(token == null){
                //KAPM00131-E
                _authDataLog.put("execute",  "KAPM00131-E", null);
                response.setResult(255);
                return response;

            } else {
                // CIMClient取得
                cim = getCIMClient(token);
            }

            // イベント名の取り出し
            String eventName = adreq.getAction();

            // イベント名の評価
            if (eventName.equals("UPDATE")){
                // 更新処理ルーチンへ
                return updateIntegData(cim, requests);

            } else if(eventName.equals("DELETE")){
                // 削除処理ルーチンへ
                return deleteIntegData(cim, requests);

            } else if (eventName.equals("PRINT")){
                // 表示処理ルーチンへ
                return getIntegData(cim);

            } else {
                // KAPM00132-E
                _authDataLog.put("execute", "KAPM00132-E", null);
                // イベント名は不正
                response.setResult(255);
                // Any action other than the exact, case-sensitive strings UPDATE, DELETE or PRINT
                // ends here. For example, "update" in lower case gives 255.
                return response;
            }
        } catch(AuthAuthenticationException e){
        	// ここではメッセージを出さない
            response.setResult(253);
            // These handlers set only a code, because getCIMClient has already logged the message:
            // 253 for authentication, 254 for an unavailable database, 252 for a held repository.
            // Returning from a catch still runs the finally block.
            return response;

        } catch(AuthUnavailableDatabaseException e){
        	// ここではメッセージを出さない
            response.setResult(254);
            return response;

        } catch(AuthHeldRepositoryException e){
        	// ここではメッセージを出さない
            response.setResult(252);
        	return response;
        	
        } catch(AuthRepositoryException e){
            // getCIMClient raises this on a CIMException, after logging KAPM00134-E; here it
            // becomes 255.
            response.setResult(255);
            return response;
        }catch (Throwable e){
            // Also reached by unexpected runtime errors, such as a null action, which makes
            // eventName.equals throw NullPointerException. These are logged with a stack trace and
            // reported as 255.
            _authDataLog.put("execute", "KAPM00192-E", null);
            _authDataLog.putStackTrace("execute", e);
            response.setResult(255);
            return response;
        }  finally {

            //リポジトリ接続のクローズ
            if(cim != null){
                // The returned value is computed before finally runs, so the update, delete and
                // print routines use an open client throughout, and the client is closed
                // afterwards.
                cim.close();
            }
            _authDataLog.put("execute", "KAPM00191-I", null);
        }
    }

    /**
     * 更新処理
     * <p>CIMClient と アイテムリストから登録および更新の処理を行う。
     * 
     */
    private AuthDataResponse updateIntegData(CIMClient cim, ArrayList requests){

        // Applies every request in list order while holding the table lock. For each request the
        // application entry is written first, then resource groups, permissions, check-box
        // permission definitions and role-name mappings, all keyed by the same application and
        // service names.
        _authDataLog.put("updateIntegData", "KAPM00190-I", null);

        AuthDataResponse response = new AuthDataResponse();
        
        AuthDataLock lock = null;
        try{
            lock = new AuthDataLock();
            // The lock is taken once for the whole list, so all requests are written as one locked
            // batch. The finally block unlocks and closes it on every exit path.
            lock.lock();
            
            for(int i=0; i<requests.size(); i++){
        
                AuthDataRequest adreq = (AuthDataRequest)requests.get(i);
    
                // 要求されたアイテム情報の取り出し
                String applicationName = adreq.getApplicationName();	// 製品名
                String serviceName = adreq.getServiceName();			// サービス名
                String displayName = adreq.getName();					// 画面識別名
                String caption = adreq.getElementName();				// キーエレメント
                String licenseName = adreq.getDisplayName();			// 製品名（正式）
                String indicatorURL = adreq.getIndicatorURL();			// ソリューション共通ナビゲーションフレームワーク用インジケータURL
                String launchURL = adreq.getLaunchURL();				// ランチャーURL
                String ssoVersion = adreq.getSSOVersion();				// IASV
                String userVersion = adreq.getUserVersion();			// 製品バージョン
                ArrayList resourceGroups = adreq.getResourceGroups();						// 資源グループ
                ArrayList permissions = adreq.getPermissions();								// 権限
                ArrayList permissionCheckBoxInfos = adreq.getPermissionCheckBoxInfos();		// チェックボックス権限定義
                ArrayList permissionRoleInfos = adreq.getPermissionRoleInfos();				// ロール名マッピング情報
    
                // 登録および更新ルーチンの呼び出し
                AuthDataResponseManagerUtil adrmu = new AuthDataResponseManagerUtil();
                
                adrmu.setApplicationList(cim, applicationName, serviceName,
                                         displayName, caption, licenseName, 
                                         indicatorURL, launchURL, ssoVersion,
                                         userVersion);	// 製品バージョン
                adrmu.setResourceGroup(cim, applicationName, serviceName, resourceGroups);
                adrmu.setPermission(cim, applicationName, serviceName, permissions);
                adrmu.setPermissionCheckBoxInfo(cim, applicationName, serviceName, permissionCheckBoxInfos);
                adrmu.setPermissionRoleInfo(cim, applicationName, serviceName, permissionRoleInfos);
            }
            // レスポンスの成功を通知
            response.setResult(0);
        } catch(AuthHeldRepositoryException e){
        	// A held repository reported mid-loop stops the loop, the remaining requests are not
        	// attempted, and the caller sees 252.
        	response.setResult(252);
        	return response;
        	
        } catch(AuthRepositoryException e){
            // 登録および更新に失敗
            response.setResult(255);
            // Any other repository failure stops the loop the same way and yields 255.
            return response;
        } finally {
            if(lock!=null){
                // Unlock comes before close. lock is null only if the AuthDataLock constructor
                // itself threw, and then there is nothing to release.
                lock.unlock();
                lock.close();
            }
            _authDataLog.put("updateIntegData", "KAPM00191-I", null);
        }
        // Reached only when the loop finished without an exception, so the result here is always
        // 0.
        return response;
    }

    /**
     * 削除処理
     * <p>CIMClient と アイテムリストから削除の処理を行う。
     * 
     */
    private AuthDataResponse deleteIntegData(CIMClient cim, ArrayList requests){

        // Deletes either all definitions or one application/service pair, under the same table
        // lock as updates.
        _authDataLog.put("deleteIntegData", "KAPM00190-I", null);

    	// レスポンスオブジェクトの生成
        AuthDataResponse response = new AuthDataResponse();
        
        // ロック用インスタンス宣言
        AuthDataLock lock = null;
        try {
            // テーブルをロック
            lock = new AuthDataLock();
            lock.lock();
            
            // 認証定義情報管理クラスの生成
            AuthDataResponseManagerUtil adrmu = new AuthDataResponseManagerUtil();
    
            // リクエストを取り出す
            AuthDataRequest adreq;
            
            // Exactly one request is accepted. A list of two logs KAPM00138-E and returns 255; the
            // lock taken above is still released by finally.
            if(requests.size() == 1){
                // ArrayList の中身が１つかどうか
                adreq = (AuthDataRequest) requests.get(0);

            } else {
                // KAPM00138-E
                // 続行不可
                _authDataLog.put("deleteIntegData", "KAPM00138-E", null);
                response.setResult(255);
                return response;
            }

            // 削除キーの並びを取り出す
            String applicationName = adreq.getApplicationName();
            // Both names null means delete everything. If only one name is null, the individual
            // branch runs and passes that null on.
            String serviceName = adreq.getServiceName();
            
            // 全削除か個別削除かを判断
            if(applicationName == null && serviceName == null){

                // KAPM00139-I
                // 全削除の開始
                _authDataLog.put("deleteIntegData", "KAPM00139-I", null);
                // The full delete returns no count, so the code is 0 whenever it does not throw.
                adrmu.allDeleteAuthData(cim);

                // 削除命令の発行に成功
                response.setResult(0);

            } else  {
                // The two names fill the {0} and {1} placeholders of the KAPM00140-I text. The
                // dependent definitions are removed below before the application list entry they
                // belong to.
                String[] message = {applicationName, serviceName};
                // KAPM00140-I
                _authDataLog.put("deleteIntegData", "KAPM00140-I", message);

                // 個別削除処理
                // 資源グループ削除用メソッド
                adrmu.deleteResourceGroup(cim, applicationName, serviceName);

                // 権限削除用メソッド
                adrmu.deletePermission(cim, applicationName, serviceName);

                // チェックボックス権限定義情報の削除
                adrmu.deletePermissionCheckBoxInfo(cim, applicationName, serviceName );

                // ロール名マッピングの削除
                adrmu.deletePermissionRoleInfo(cim, applicationName, serviceName);

                // アプリケーションリストの削除
                int result = adrmu.deleteApplicationList(cim, applicationName, serviceName);

                // 削除命令の発行に成功
                if(result == 0){
                    // 削除アイテムが見付からない為に、削除できなかった
                    // KAPM00113-I
                    response.setResult(1);
                    
                } else {
                    
                    // Only a return of 0 from deleteApplicationList maps to code 1, which callers
                    // log as already deleted. Any other value, for example 1, counts as deleted
                    // and gives code 0.
                    response.setResult(0);
                }
                
            }

        } catch(AuthRepositoryException e){
            // A failure in either branch gives 255, and the lock is still released by finally.
            response.setResult(255);
            return response;
        } finally {
            // テーブルのアンロック
            if(lock != null){
            	lock.unlock();
                lock.close();
            }
            _authDataLog.put("deleteIntegData", "KAPM00191-I", null);
        }
        return response;
    }

    /**
     * 表示処理
     * <p>CIMClient から表示情報取得の指示を行う。
     * 
     */
    private AuthDataPrintResponse getIntegData(CIMClient cim){

        // Reads the registered application list without taking the table lock. It returns the list
        // in an AuthDataPrintResponse, which execute can return as its AuthDataResponse; callers
        // cast it back when the code is 0.
        _authDataLog.put("getIntegData", "KAPM00190-I", null);

        AuthDataPrintResponse response = new AuthDataPrintResponse();
        ArrayList registIntegData = null;

        try {
            // レスポンスアイテムリストの取得
            registIntegData = new AuthDataResponseManagerUtil().getApplicationList(cim);
            // The list is set only on success. On failure it is left unset and the code is 255.
            response.setRegistIntegData(registIntegData);
            response.setResult(0);

        } catch (AuthRepositoryException e){
            // 表示情報の取得に失敗
            response.setResult(255);
            return response;
        } finally {
            // KAPM00191-I
            _authDataLog.put("getIntegData", "KAPM00191-I", null);
        }
        return response;
    }

    /**
     * CIMClientの取得
     * <p>トークンから CIMClient の取得を行う。
     * 
     */
    private CIMClient getCIMClient(String token) throws
                                                AuthAuthenticationException, 
                                                AuthUnavailableDatabaseException, 
                                                AuthRepositoryException,
                                                AuthHeldRepositoryException {

        // Turns a token into an authenticated CIMClient. Each HSSO or CIM failure is turned into
        // an Auth exception that carries the logged message text, and execute maps that exception
        // to a result code.
        _authDataLog.put("getCIMClient", "KAPM00190-I", null);

        HSSOContext context = null;
        CIMClient cim = null;

        // The context is built from the token and logged in with integratedManageLogin before the
        // client is created, so a client exists only after a successful login.
        try {
            // HSSOContext の取出し
            context = new HSSOContext(token, null);

            // 認証オブジェクトを作成する
            context.integratedManageLogin();
            
            // このコンテキストを用いて CIMClient の作成
            cim = new CIMClient(context, 1, 0);

        } catch (HSSORepositoryUnavailableException e){
            // KAPM00133-E
            _authDataLog.put("getCIMClient", "KAPM00133-E", null);
            _authDataLog.putStackTrace("getCIMClient", e);
            // The repository-unavailable and held-repository exceptions are handled before the
            // general HSSOException clause, so they keep their own codes, 254 and 252, instead of
            // 253.
            throw new AuthUnavailableDatabaseException(_authDataLog.getMessage("KAPM00133-E"));

        } catch (HSSOHeldRepositoryException e){
            // KAPM00145-E
            _authDataLog.put("getCIMClient", "KAPM00145-E", null);
            _authDataLog.putStackTrace("getCIMClient", e);
            throw new AuthHeldRepositoryException(_authDataLog.getMessage("KAPM00145-E"));

        } catch (HSSOException e){
            _authDataLog.put("getCIMClient", "KAPM00137-E", null);
            _authDataLog.putStackTrace("getCIMClient", e);
            throw new AuthAuthenticationException(_authDataLog.getMessage("KAPM00137-E"));
        } catch (IOException ie){
            _authDataLog.put("getCIMClient", "KAPM00137-E", null);
            _authDataLog.putStackTrace("getCIMClient", ie);
            // An IOException is also treated as an authentication failure and uses the same
            // KAPM00137-E message.
            throw new AuthAuthenticationException(_authDataLog.getMessage("KAPM00137-E"));
        }catch (CIMException e){
            // CIM例外
            // KAPM00134-E
            _authDataLog.put("getCIMClient", "KAPM00134-E", null);
            _authDataLog.putStackTrace("getCIMClient", e);
            throw new AuthRepositoryException(_authDataLog.getMessage("KAPM00134-E"));
            
        } finally {
            _authDataLog.put("getCIMClient", "KAPM00191-I", null);
        }

        // Every catch clause throws, so this line is reached only on success and never returns
        // null.
        return cim;
    }

}
