/*
 * Carries the state of one user-management request between processing steps: credentials, command,
 * status, error details, and the accounts and resource groups it concerns. Accounts and resource
 * groups are each held as an array; single-item setters replace the array with a one-element
 * array, and single-item getters read its first element. Array getters turn a null array into an
 * empty one, while stored arrays are taken in and handed out by reference.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

/**
* ユーザ管理操作用データオブジェクトクラス<br>
*<br>
* 管理操作情報（ログインユーザ情報、ユーザ／リソース情報、操作種別、実行状態、<br>
* エラー情報等）を保持し、ユーザ管理処理間のデータ受け渡しのオブジェクトとして機能する。<br>
* 各データはget/setする事が出来る。<br>
*<br>
*/
public class USDataObject{
	private String version = null;              // バージョン
	private String command = null;              // 操作種別
	private String status  = null;              // 実行状態
	private String authUserId = null;           // ログインできるID名
	private String authPassword = null;         // ログインできるID名に対するパスワード
	private HcmdsApplication app = null;        // アプリケーション情報
	private String errorCode = null;            // エラーコード
	private String errorMsg = null;             // エラーメッセージ
	private HcmdsSecurityConfiguration config = null;   // セキュリティ設定
	private HcmdsUserAccount[] accounts = null;          // ユーザアカウント情報
	private HcmdsResourceGroup[] rgroups = null;         // リソースグループ情報
	private String authServerType = null;           // 認証サーバ種別
	private String authenticatedServer = null;      // 被認証サーバ
	private boolean systemAccountLockMode = false;         // システムアカウントロック解除モード

	//
	// DataObjectクラスコンストラクタ
	//
	public USDataObject() {}
	//
	// クラスコンストラクタ
	// 認証ユーザID、パスワード指定のコンストラクタ
	//
	public USDataObject(String userId, String password) {
		// Sets only the credentials; every other field keeps its default.
		this.authUserId = userId;
		this.authPassword = password;
	}

	//
	// ログインＩＤの取得
	//
	public String getAuthUserId() {
		return this.authUserId;
	}

	//
	// パスワードの取得
	//
	public String getAuthPassword() {
	    return this.authPassword;
	}

	//
	//ユーザ情報の取得
	//
	public HcmdsUserAccount getUserAccount() {
		// Null for both a null and an empty array, so a caller cannot tell them apart here.
		if (accounts == null || accounts.length==0) {
			return null;
		}
		return accounts[0];
	}

	//
	//ユーザ情報配列の取得
	//
	public HcmdsUserAccount[] getUserAccounts(){
		if (accounts == null) {
			// A new empty array on each call, so callers can loop without a null check.
			return new HcmdsUserAccount[0];
		}
		return this.accounts;
	}

	//
	//リソースグループ情報の取得
	//
	public HcmdsResourceGroup getResourceGroup(){
		// First group only; null when none are stored.
		if (rgroups == null || rgroups.length==0) {
			return null;
		}
		return rgroups[0];
	}

	//
	//リソースグループ情報配列の取得
	//
	public HcmdsResourceGroup[] getResourceGroups(){
		// Same null handling as getUserAccounts.
		if (rgroups == null) {
			return new HcmdsResourceGroup[0];
		}
		return this.rgroups;
	}

	//
	// ユーザ名の取得
	//
	public String getUserId() {
		if (accounts != null && accounts.length > 0) {
			// Login ID of the first account only, when several are stored.
			return accounts[0].getLoginId();
		}
		return null;
	}

	//
	//ユーザ情報の登録
	//
	public void setUserAccount(HcmdsUserAccount userAccount){
		// A null argument is ignored and leaves any earlier accounts in place; otherwise all
		// earlier accounts are replaced.
		if (userAccount != null) {
			accounts = new HcmdsUserAccount[1];
			accounts[0] = userAccount;
		}
	}

	//
	//ユーザ情報配列の登録
	//
	public void setUserAccounts(HcmdsUserAccount[] accounts){
		// Stored as given, null included; getUserAccounts then returns an empty array and
		// getUserAccount null.
		this.accounts = accounts;
	}

	//
	//リソースグループ情報の登録
	//
	public void setResourceGroup(HcmdsResourceGroup resourceGroup){
		// Like setUserAccount: null leaves the previous groups; otherwise the whole array becomes
		// this one group.
		if (resourceGroup != null ) {
			rgroups = new HcmdsResourceGroup[1];
			rgroups[0] = resourceGroup;
		}
	}

	//
	//リソースグループ情報配列の登録
	//
	public void setResourceGroups(HcmdsResourceGroup[] resourceGroups){
		// Null is allowed; getResourceGroups maps it to an empty array.
		this.rgroups = resourceGroups;
	}

	//
	//アプリケーション定義情報の登録
	//
	public void setApplication(HcmdsApplication application){
		this.app = application;
	}

	//
	//セキュリティ設定情報の登録
	//
	public void setConfiguration(HcmdsSecurityConfiguration security) {
		this.config = security;
	}

	//
	// 認証サーバ種別の登録
	//
	public void setAuthServerType(String authServerType) {
		this.authServerType = authServerType;
	}

	//
	// 被認証サーバの登録
	//
	public void setAuthenticatedServer(String authenticatedServer) {
		this.authenticatedServer = authenticatedServer;
	}

	//
	// システムアカウントロック解除モードの登録
	//
	public void setSystemAccountLockMode(boolean systemAccountLockMode) {
		// Defaults to false until set.
		this.systemAccountLockMode = systemAccountLockMode;
	}

	//
	// バージョン情報のセット
	//
	public void setVersion(String version) {
		this.version = version;
	}

	//
	// バージョン情報の取得
	//
	public String getVersion() {
		return this.version;
	}

	//
	// 操作種別の取得
	//
	public String getCommand() {
		return this.command;
	}

	//
	// 操作種別のセット
	//
	public void setCommand(String command) {
		this.command = command;
	}

	//
	// 実行状態の取得
	//
	public String getStatus() {
		return this.status;
	}

	//
	// 実行状態のセット
	//
	public void setStatus(String status) {
		this.status = status;
	}

	//
	// 認証データのセット
	//
	public void setAuthInfo(String userId, String password) {
		// Overwrites both credentials together, as the two-argument constructor does.
		this.authUserId = userId;
		this.authPassword = password;
	}

	//
	// エラーコードの取得
	//
	public String getErrorCode() {
		return this.errorCode;
	}

	//
	// エラーメッセージの取得
	//
	public String getErrorMessage() {
		return this.errorMsg;
	}

	//
	// エラーコードのセット
	//
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	//
	// エラーメッセージのセット
	//
	public void setErrorMessage(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	//
	// アプリケーション情報の取得
	//
	public HcmdsApplication getApplication() {
		return this.app;
	}

	//
	// セキュリティ設定情報の取得
	//
	public HcmdsSecurityConfiguration getConfiguration() {
		return this.config;
	}

	//
	// 認証サーバ種別の取得
	//
	public String getAuthServerType() {
		return this.authServerType;
	}

	//
	// 被認証サーバデータの取得
	//
	public String getAuthenticatedServer() {
		return this.authenticatedServer;
	}

	//
	// システムアカウントロック解除モードの取得
	//
	public boolean getSystemAccountLockMode() {
		return this.systemAccountLockMode;
	}
}
