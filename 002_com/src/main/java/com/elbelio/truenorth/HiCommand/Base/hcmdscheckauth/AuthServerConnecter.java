/*
 * Checks one user ID and password against a list of LDAP or RADIUS servers, printing and logging
 * progress for each server and a summary at the end. connectLdap and connectRadius walk their
 * configuration array and call the login module's authenticate once per server. Each failure is
 * sorted by exception type into a connection or authentication error count, and into
 * comma-prefixed server-name lists held in instance fields. On the LDAP path, errDetail,
 * getLdapCode and printLdapCodeMsg pull detail text or an LDAP result code out of the exception's
 * cause. resultPrint then reports each nonempty list. Counts and lists are never cleared, so a
 * second connect call on the same instance adds to what the first left behind.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdscheckauth;

import com.elbelio.truenorth.HiCommand.Base.Common.ChoiceMessage;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsAuthenticationException;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsExAuthBindSearchUserException;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsExAuthCommunicationException;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsExAuthSearchDNException;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsExternalAuthenticationServerException;
import com.elbelio.truenorth.HiCommand.Base.User.LdapConfiguration;
import com.elbelio.truenorth.HiCommand.Base.User.LdapLoginModule;
import com.elbelio.truenorth.HiCommand.Base.User.RadiusConfiguration;
import com.elbelio.truenorth.HiCommand.Base.User.RadiusLoginModule;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Holds the per-run tallies and server-name lists that connectLdap or connectRadius fill and
 * resultPrint reports. The user ID, password and message filter are fixed at construction.
 */
public class AuthServerConnecter {
	private static final String CLASS_NAME = "AuthServerConnecter";

	/**
	 * Shared by all instances; every message is written to the log whether or not isDisplay also
	 * lets it reach the console.
	 */
	private static HcmdscheckauthLogger _log = new HcmdscheckauthLogger(CLASS_NAME);

	/**
	 * Number of servers that failed at the connection level. It grows without limit but is read
	 * only through the getter, which caps it at 9.
	 */
	private int _connectCheckErrorCount = 0;	// 接続確認結果

	/**
	 * Number of servers that failed after connecting (bind search, authentication or search DN
	 * errors). It is capped at 9 on read in the same way.
	 */
	private int _authenticateCheckErrorCount = 0;	// 認証確認結果

	private String _userId = null;	// ユーザID

	private String _password = null;	// パスワード

	/**
	 * Each entry is appended as ", " and then a server name, so a nonempty buffer always starts
	 * with a two-character separator that resultPrint strips with substring(2).
	 */
	private StringBuffer conectOK = new StringBuffer();	// 接続確認OKサーバ名

	private StringBuffer conectNG = new StringBuffer();	// 接続確認NGサーバ名

	private StringBuffer authenticationNG = new StringBuffer();	// 認証コード以外で認証失敗したサーバ名

	private StringBuffer bindSearchNG = new StringBuffer();	// 外部認証ユーザの利用許可設定に失敗したサーバ名

	private StringBuffer bindSearchOtherNG = new StringBuffer();	// 1.利用許可設定以外のユーザ情報の検索に失敗 2.利用許可設定ではユーザーが存在しないため検索できない

	private StringBuffer searchDnNG = new StringBuffer();	// userロール認証失敗したサーバ名

	/**
	 * Servers whose LDAP failure carried result code 32. Only printLdapCodeMsg fills it, and those
	 * servers are then kept out of the list the catch block would otherwise use.
	 */
	private StringBuffer notObjectNG = new StringBuffer();

	/**
	 * Servers whose LDAP failure carried result code 34, filled and reported in the same way as
	 * notObjectNG.
	 */
	private StringBuffer dnNG = new StringBuffer();

	/**
	 * Decides per message ID whether the text is also printed to standard output or standard
	 * error; log output does not depend on it.
	 */
	private ChoiceMessage _cMsg = null;

	/**
	 * Extra detail text that errDetail sets for the most recent failure. It stays null when the
	 * exception had no cause or its cause was not one of the recognised kinds.
	 */
	private String _apiMsg = null;

	/**
	 * Name of the LDAP server currently being checked, so printLdapCodeMsg can name it.
	 * connectRadius never sets it.
	 */
	private String _serverName = null;

	public int getConnectCheckErrorCount() {
		// 範囲は0-9のみ
		if (_connectCheckErrorCount > 9) {
			// The cap keeps each count to one decimal digit so the combined result code can hold
			// both counts; for example, 12 connection failures read back as 9.
			return 9;
		}
		return _connectCheckErrorCount;
	}

	public void addConnectCheckErrorCount() {
		_connectCheckErrorCount++;
	}

	public int getAuthenticateCheckErrorCount() {
		// 範囲は0-9のみ
		if (_authenticateCheckErrorCount > 9) {
			return 9;
		}
		return _authenticateCheckErrorCount;
	}

	public void addAuthenticateCheckErrorCount() {
		_authenticateCheckErrorCount++;

	}

	/**
	 * Stores the credentials used for every server in later connect calls. cMsg is dereferenced
	 * before every message, so a null value would throw NullPointerException at the first one.
	 */
	public AuthServerConnecter(String userId, String password, ChoiceMessage cMsg) {
		_userId = userId;
		_password = password;
		_cMsg = cMsg;
	}

	/**
	 * Checks each LDAP configuration in order. Returns 0 when all servers pass; otherwise it
	 * returns 100 plus ten times the capped authentication-failure count plus the capped
	 * connection-failure count. For example, one connection failure and two authentication
	 * failures give 121. An exception not caught per server leaves the loop, and the finally block
	 * still logs the end of the method.
	 */
	public int connectLdap(LdapConfiguration[] confArray) {
		_log.putStart("connectLdap", "KAPM15000-I");
		try {
			// 接続確認開始のメッセージを作成して標準出力・ログファイルに出力します。
			String[] msgId = { "Phase3"};
			_log.put("connectLdap", "KAPM15003-I", msgId);
			if( _cMsg.isDisplay("KAPM15003-I" )){
				System.out.println(_log.getMessageWithID("KAPM15003-I", msgId));
			}

			// ユーザIDとパスワードで、コンストラクタを作成します。
			LdapLoginModule lldapLoginModule = new LdapLoginModule(_userId, _password);
			// An empty array skips the loop and returns 0, unless an earlier call on this instance
			// left counts behind.
			for (int i = 0; i < confArray.length; i++) {
				// Set before authenticate so that printLdapCodeMsg, reached through errDetail, can
				// add this server to the code 32 or code 34 list.
				_serverName = confArray[i].getServerName();
				// 個別の接続確認 接続確認開始 ユーザー編集用のメッセージを作成して、標準出力・ログファイルに出力します。
				String[] msgId150101 = { confArray[i].getServerName(), confArray[i].getHost(), confArray[i].getPort(), confArray[i].getProtocol() };
				try {
					_log.put("connectLdap", "KAPM15010-I", msgId150101);
					if( _cMsg.isDisplay("KAPM15010-I" )){
						System.out.println(_log.getMessageWithID("KAPM15010-I", msgId150101));
					}

					// 認証リクエスト作成開始 debug詳細メッセージ
					Object[] msgId15038Arg = { confArray[i].getHost(), confArray[i].getPort(), confArray[i].getProtocol(),
							Integer.toString(confArray[i].getTimeout()), confArray[i].getSearchUserDN(),
							confArray[i].getSearchDN(), confArray[i].getUserAttr(),
							Integer.toString(confArray[i].getRetryInterval()),
							Integer.toString(confArray[i].getRetryTimes()) };
					// メッセージID[KAPM15038-I] 設定情報をデバッグログに出力します。
					_log.put("connectLdap", "KAPM15038-I", msgId15038Arg);
					
					// A single login module serves every server. An exception jumps to the
					// matching catch below, so a server joins conectOK only when authentication
					// returns normally.
					lldapLoginModule.authenticate(confArray[i]);
					// バージョン等の情報の取得及び表示 デバッグログ出力（詳細）
					printLdapInformation(lldapLoginModule);

					conectOK.append(", ");
					conectOK.append(confArray[i].getServerName());
					_log.put("connectLdap", "KAPM15011-I", msgId150101);
					if( _cMsg.isDisplay("KAPM15011-I" )){
						System.out.println(_log.getMessageWithID("KAPM15011-I", msgId150101));
					}
				} catch (HcmdsExAuthCommunicationException ex) {
					// 接続失敗の場合、失敗エラーメッセージを標準エラー・ログファイルに出力し、表示内容エラーだけを作成して標準エラー・ログファイルに出力します。<br>
					addConnectCheckErrorCount();
					// errDetail returns false when it has already reported LDAP code 32 or 34
					// itself. This server's conectNG entry and KAPM15013-E are then skipped so it
					// is reported once, but the count above has still been added.
					if (errDetail(ex)) {
						conectNG.append(", ");
						conectNG.append(confArray[i].getServerName());
						// メッセージID[KAPM15013-E]
						if( _cMsg.isDisplay("KAPM15013-E" )){
							System.err.println(_log.getMessageWithID("KAPM15013-E"));
						}
						_log.putException("connectLdap", "KAPM15013-E");
						// errDetail has just refreshed _apiMsg, so it belongs to this exception;
						// null or empty means there is no extra detail to show.
						if (_apiMsg != null && _apiMsg.length() != 0) {
							String[] msgId15084 = { _apiMsg };
							// メッセージID[KAPM15084-E]
							if( _cMsg.isDisplay("KAPM15084-E" )){
								System.err.println(_log.getMessageWithID("KAPM15084-E", msgId15084));
							}
							_log.putException("connectLdap", "KAPM15084-E", msgId15084);
						}
					}
					// デバックログ
					// 表示内容エラーだけを作成して標準エラー・ログに出力します。
					String detailMsgStr = null;
					// Falls back to the exception itself when there is no cause, so the debug
					// entry always has text.
					if (ex.getCause() == null) {
						detailMsgStr = ex.toString();
					} else {
						detailMsgStr = ex.getCause().toString();
					}
					String[] msgId05059 = { detailMsgStr };
					// メッセージID[KAPM15059-E]<br>
					_log.putException("connectLdap", "KAPM15059-E", msgId05059);
					// 失敗後のメッセージを標準エラー・ログファイルに出力します。<br
					if( _cMsg.isDisplay("KAPM15012-E" )){
						System.err.println(_log.getMessageWithID("KAPM15012-E", msgId150101));
					}
					_log.putException("connectLdap", "KAPM15012-E", msgId150101);
				} catch (HcmdsExAuthBindSearchUserException ex) {
					// 外部認証サーバのバージョン情報をログへ出力します。
					printLdapInformation(lldapLoginModule);
					//lldapLoginModule.authenticate(confArray[i]) でexceptionになるので、障害件数カウントを1足す
					addAuthenticateCheckErrorCount();
					// Code 1 and code 2 choose different lists and message IDs. Any other code is
					// only counted and its version information logged, with nothing printed for
					// this server.
					int errorCode = ex.getErrorCode();

					if (errorCode == 1) {
						if (errDetail(ex)) {
							bindSearchNG.append(", ");
							bindSearchNG.append(confArray[i].getServerName());
							// メッセージID[KAPM15050-E]
							if( _cMsg.isDisplay("KAPM15050-E" )){
								System.err.println(_log.getMessageWithID("KAPM15050-E"));
							}
							_log.putException("connectLdap", "KAPM15050-E");
							if (_apiMsg != null && _apiMsg.length() != 0) {
								String[] msgId15084 = { _apiMsg };
								// メッセージID[KAPM15084-E]
								if( _cMsg.isDisplay("KAPM15084-E" )){
									System.err.println(_log.getMessageWithID("KAPM15084-E", msgId15084));
								}
								_log.putException("connectLdap", "KAPM15084-E", msgId15084);
							}
						}
						// デバックログ 表示内容エラーだけを作成して標準エラー・ログに出力します。
						String detailMsgStr = ex.toString();
						String[] msgId00059 = { detailMsgStr };
						// メッセージID[KAPM15059-E]<br><br>
						_log.putException("connectLdap", "KAPM15059-E", msgId00059);
						// 失敗後のメッセージを標準エラー・ログファイルに出力します。<br>
						if( _cMsg.isDisplay("KAPM15012-E" )){
							System.err.println(_log.getMessageWithID("KAPM15012-E", msgId150101));
						}
						_log.putException("connectLdap", "KAPM15012-E", msgId150101);
					} else if (errorCode == 2) {
						if (errDetail(ex)) {
							bindSearchOtherNG.append(", ");
							bindSearchOtherNG.append(confArray[i].getServerName());
							if( _cMsg.isDisplay("KAPM15051-E" )){
								System.err.println(_log.getMessageWithID("KAPM15051-E"));
							}
							_log.putException("connectLdap", "KAPM15051-E");
							if (_apiMsg != null && _apiMsg.length() != 0) {
								String[] msgId15084 = { _apiMsg };
								if( _cMsg.isDisplay("KAPM15084-E" )){
									System.err.println(_log.getMessageWithID("KAPM15084-E", msgId15084));
								}
								_log.putException("connectLdap", "KAPM15084-E", msgId15084);
							}
						}
						// デバックログ 表示内容エラーだけを作成して標準エラー・ログに出力します。
						String detailMsgStr = ex.getCause().toString();
						String[] msgId00059 = { detailMsgStr };
						// メッセージID[KAPM15059-E]<br>
						_log.putException("connectLdap", "KAPM15059-E", msgId00059);
						// 失敗後のメッセージを標準エラー・ログファイルに出力します。<br>
						if( _cMsg.isDisplay("KAPM15012-E" )){
							System.err.println(_log.getMessageWithID("KAPM15012-E", msgId150101));
						}
						_log.putException("connectLdap", "KAPM15012-E", msgId150101);
					}
				} catch (HcmdsAuthenticationException ex) {
					// 認証失敗の場合、失敗エラーメッセージを標準エラー・ログファイルに出力し、表示内容エラーだけを作成して標準エラー・ログファイルに出力します。<br>
					// 外部認証サーバのバージョン情報をログへ出力します。
					printLdapInformation(lldapLoginModule);
					//lldapLoginModule.authenticate(confArray[i]) でexceptionになるので、障害件数カウントを1足す
					addAuthenticateCheckErrorCount();
					if (errDetail(ex)) {
						authenticationNG.append(", ");
						authenticationNG.append(confArray[i].getServerName());
						// メッセージID[KAPM15052-E]<br>
						if( _cMsg.isDisplay("KAPM15052-E" )){
							System.err.println(_log.getMessageWithID("KAPM15052-E"));
						}
						_log.putException("connectLdap", "KAPM15052-E");
						if (_apiMsg != null && _apiMsg.length() != 0) {
							String[] msgId15084 = { _apiMsg };
							if( _cMsg.isDisplay("KAPM15084-E" )){
								System.err.println(_log.getMessageWithID("KAPM15084-E", msgId15084));
							}
							_log.putException("connectLdap", "KAPM15084-E", msgId15084);
						}
					}
					// デバックログ 表示内容エラーだけを作成して標準エラー・ログに出力します。
					String detailMsgStr = ex.getCause().toString();
					String[] msgId15059 = { detailMsgStr };
					// メッセージID[KAPM15059-E]<br>
					_log.putException("connectLdap", "KAPM15059-E", msgId15059);
					// 失敗後のメッセージを標準エラー・ログファイルに出力します。<br>
					if( _cMsg.isDisplay("KAPM15012-E" )){
						System.err.println(_log.getMessageWithID("KAPM15012-E", msgId150101));
					}
					_log.putException("connectLdap", "KAPM15012-E", msgId150101);
				} catch (HcmdsExAuthSearchDNException ex) {
					// 外部認証サーバのバージョン情報をログへ出力します。
					printLdapInformation(lldapLoginModule);
					//lldapLoginModule.authenticate(confArray[i]) でexceptionになるので、障害件数カウントを1足す
					addAuthenticateCheckErrorCount();
					if (errDetail(ex)) {
						searchDnNG.append(", ");
						searchDnNG.append(confArray[i].getServerName());
						//メッセージID[KAPM15053]<br>
						int errorCode = ex.getErrorCode();
						String[] msgId15054 = { Integer.toString(errorCode) };
						// 標準エラーにはKAPM15053-E、ログにはKAPM15054-Eを出力します。
						if( _cMsg.isDisplay("KAPM15053-E" )){
							System.err.println(_log.getMessageWithID("KAPM15053-E"));
						}
						_log.putException("connectLdap", "KAPM15054-E", msgId15054);
						if (_apiMsg != null && _apiMsg.length() != 0) {
							String[] msgId15084 = { _apiMsg };
							if( _cMsg.isDisplay("KAPM15084-E" )){
								System.err.println(_log.getMessageWithID("KAPM15084-E", msgId15084));
							}
							_log.putException("connectLdap", "KAPM15084-E", msgId15084);
						}
					}
					// デバッグログ 表示内容エラーだけを作成して標準エラー・ログに出力します。
					String detailMsgStr = ex.toString();
					String[] msgId15059 = { detailMsgStr };
					// メッセージID[KAPM15059-E]<br>
					_log.putException("connectLdap", "KAPM15059-E", msgId15059);
					// 失敗後のメッセージを標準エラー・ログファイルに出力します。<br>
					if( _cMsg.isDisplay("KAPM15012-E" )){
						System.err.println(_log.getMessageWithID("KAPM15012-E", msgId150101));
					}
					_log.putException("connectLdap", "KAPM15012-E", msgId150101);
				} catch (HcmdsExternalAuthenticationServerException ex) {
					// Counted as a connection failure, not an authentication one, so it adds to
					// the ones digit of the result.
					addConnectCheckErrorCount();
					if (errDetail(ex)) {
						conectNG.append(", ");
						conectNG.append(confArray[i].getServerName());
						// 詳細メッセージの作成
						if (_cMsg.isDisplay("KAPM15013-E")) {
							System.err.println(_log.getMessageWithID("KAPM15013-E"));
						}
						// Standard error shows KAPM15013-E, as in the communication case, while
						// the log records KAPM15033-E with the server's name, host, port and
						// protocol.
						_log.putException("connectLdap", "KAPM15033-E", msgId150101);
						if (_apiMsg != null && _apiMsg.length() != 0) {
							String[] msgId15084 = { _apiMsg };
							if( _cMsg.isDisplay("KAPM15084-E" )){
								System.err.println(_log.getMessageWithID("KAPM15084-E", msgId15084));
							}
							_log.putException("connectLdap", "KAPM15084-E", msgId15084);
						}
					}
					// 失敗後のメッセージを標準エラー・ログファイルに出力します。<br>
					if( _cMsg.isDisplay("KAPM15012-E" )){
						System.err.println(_log.getMessageWithID("KAPM15012-E", msgId150101));
					}
					_log.putException("connectLdap", "KAPM15012-E", msgId150101);
				}
			}
			// 接続確認結果   0　障害なし、 1桁目　接続確認件数 　10桁目　認証確認件数
			int result = getAuthenticateCheckErrorCount() * 10	+ getConnectCheckErrorCount();
			// Adding 100 to any nonzero value keeps failure results at 101 or above, apart from 0.
			// With both counts capped at 9, the largest possible result is 199.
			if (result == 0) {
				// メッセージID[KAPM15004-I]
				_log.put("connectLdap", "KAPM15004-I", msgId);
				if( _cMsg.isDisplay("KAPM15004-I" )){
					System.out.println(_log.getMessageWithID("KAPM15004-I", msgId));
				}
			} else {
				String[] msgId0005 = { "Phase3" };
				// メッセージID[KAPM15005-E]
				_log.putException("connectLdap", "KAPM15005-E", msgId0005);
				if( _cMsg.isDisplay("KAPM15005-E" )){
					System.err.println(_log.getMessageWithID("KAPM15005-E", msgId0005));
				}
				result = result + 100;
			}
			// Runs for both outcomes, so servers that passed are listed even when others failed.
			resultPrint();
			return result;
		} finally {
			// Logged however the method exits, including when an exception escapes the loop.
			_log.putEnd("connectLdap", "KAPM15001-I");
		}
	}

	/**
	 * Same flow and return code as connectLdap, with three differences: a new login module is
	 * built for each server, errDetail is never used so no API detail is printed, and no server
	 * version information is logged.
	 */
	public int connectRadius(RadiusConfiguration[] confArray) {
		_log.putStart("connectRadius", "KAPM15000-I");
		try {
			// 接続確認開始のメッセージを作成して標準出力・ログファイルに出力します。
			String[] msgId0001 = { "Phase3"};
			_log.put("connectRadius", "KAPM15003-I", msgId0001);
			if( _cMsg.isDisplay("KAPM15003-I" )){
				System.out.println(_log.getMessageWithID("KAPM15003-I", msgId0001));
			}
			// A failing server is named in conectNG only for communication exceptions. A server
			// exception is counted and logged with KAPM15033-E but added to no list, so
			// resultPrint does not name it.
			for (int i = 0; i < confArray.length; i++) {
				// ユーザIDとパスワードで、コンストラクタを作成します。
				RadiusConfiguration[] radiusConf = { confArray[i] };
				// The module gets a one-element array holding only the current configuration, so
				// each authenticate call targets a single server.
				RadiusLoginModule rconf = new RadiusLoginModule(_userId, _password, radiusConf);
				// 個別の接続確認 ・接続確認開始 ユーザー編集用のメッセージを作成して、標準出力・ログファイルに出力します。
				String[] msgId150101 = { confArray[i].getServerName(), confArray[i].getHost(),
						Integer.toString(confArray[i].getPort()), confArray[i].getProtocol() };
				try {
					_log.put("connectRadius", "KAPM15010-I", msgId150101);
					if( _cMsg.isDisplay("KAPM15010-I" )){
						System.out.println(_log.getMessageWithID("KAPM15010-I", msgId150101));
					}

					// 認証リクエスト作成開始 debug詳細メッセージ
					Object[] msgId15048Arg = { confArray[i].getHost(), Integer.toString(confArray[i].getPort()),
							confArray[i].getProtocol(), Integer.toString(confArray[i].getTimeout()),
							Integer.toString(confArray[i].getRetry()),
							(String) (confArray[i].getAttributes().get("NAS-Identifier")),
							(String) (confArray[i].getAttributes().get("NAS-IP-Address")),
							(String) (confArray[i].getAttributes().get("NAS-IPv6-Address")) };
					// メッセージID[KAPM15048-I] 設定情報をデバッグログに出力します。
					_log.put("connectRadius", "KAPM15048-I", msgId15048Arg);
					
					// Takes no argument because the module already holds this server's
					// configuration from its constructor.
					rconf.authenticate();

					conectOK.append(", ");
					conectOK.append(confArray[i].getServerName());
					_log.put("connectRadius", "KAPM15011-I", msgId150101);
					if( _cMsg.isDisplay("KAPM15011-I" )){
						System.out.println(_log.getMessageWithID("KAPM15011-I", msgId150101));
					}
				} catch (HcmdsExAuthCommunicationException ex) {
					// 接続失敗の場合、失敗エラーメッセージを標準エラー・ログファイルに出力し、表示内容エラーだけを作成して標準エラー・ログファイルに出力します。<br>
					conectNG.append(", ");
					conectNG.append(confArray[i].getServerName());
					if( _cMsg.isDisplay("KAPM15013-E" )){
						System.err.println(_log.getMessageWithID("KAPM15013-E"));
					}
					_log.putException("connectRadius", "KAPM15013-E");
					// 表示内容エラーの作成 デバッグログ出力
					String errLog = ex.toString();
					String[] msgId00059 = { errLog };
					// メッセージID[KAPM15059-E]<br>
					_log.putException("connectRadius", "KAPM15059-E", msgId00059);
					// 失敗後のメッセージを標準エラー・ログファイルに出力します。
					if( _cMsg.isDisplay("KAPM15012-E" )){
						System.err.println(_log.getMessageWithID("KAPM15012-E", msgId150101));
					}
					_log.putException("connectRadius", "KAPM15012-E", msgId150101);
					// Counted after the messages, unlike the LDAP path. The order does not change
					// the result, because the counts are read only after the loop.
					addConnectCheckErrorCount();
				} catch (HcmdsAuthenticationException ex) {
					// 認証失敗の場合、失敗エラーメッセージを標準エラー・ログファイルに出力し、表示内容エラーだけを作成して標準エラー・ログファイルに出力します。<br>
					authenticationNG.append(", ");
					authenticationNG.append(confArray[i].getServerName());
					// メッセージID[KAPM15052-E]
					if( _cMsg.isDisplay("KAPM15052-E" )){
						System.err.println(_log.getMessageWithID("KAPM15052-E"));
					}
					_log.putException("connectRadius", "KAPM15052-E");
					// 表示内容エラーだけを作成して標準エラー・ログに出力します。
					String errLog = ex.toString();
					String[] msgId00059 = { errLog };
					// メッセージID[KAPM15059-E]<br>
					_log.putException("connectRadius", "KAPM15059-E", msgId00059);
					// 失敗後のメッセージを標準エラー・ログファイルに出力します。
					if( _cMsg.isDisplay("KAPM15012-E" )){
						System.err.println(_log.getMessageWithID("KAPM15012-E", msgId150101));
					}
					_log.putException("connectRadius", "KAPM15012-E", msgId150101);
					addAuthenticateCheckErrorCount();
				} catch (HcmdsExternalAuthenticationServerException ex) {
					addConnectCheckErrorCount();
					if( _cMsg.isDisplay("KAPM15033-E" )){
						System.err.println(_log.getMessageWithID("KAPM15033-E", msgId150101));
					}
					_log.putException("connectRadius", "KAPM15033-E", msgId150101);
					// 表示内容エラーだけを作成して標準エラー・ログに出力します。<br>　
					String errLog = ex.toString();
					String[] msgId00059 = { errLog };
					// メッセージID[KAPM15059-E]<br>
					_log.putException("connectRadius", "KAPM15059-E", msgId00059);
					// 失敗後のメッセージを標準エラー・ログファイルに出力します。<br>
					if( _cMsg.isDisplay("KAPM15012-E" )){
						System.err.println(_log.getMessageWithID("KAPM15012-E", msgId150101));
					}
					_log.putException("connectRadius", "KAPM15012-E", msgId150101);
				}
			}
			// Same encoding as in connectLdap: for example, one authentication failure and nothing
			// else gives 10, returned as 110.
			int result = getAuthenticateCheckErrorCount() * 10 + getConnectCheckErrorCount();
			if (result == 0) {
				// メッセージID[KAPM15004-I]
				_log.put("connectRadius", "KAPM15004-I", msgId0001);
				if( _cMsg.isDisplay("KAPM15004-I" )){
					System.out.println(_log.getMessageWithID("KAPM15004-I", msgId0001));
				}
			} else {
				String[] msgId0005 = { "Phase3" };
				// メッセージID[KAPM15005-E]
				_log.putException("connectRadius", "KAPM15005-E", msgId0005);
				if( _cMsg.isDisplay("KAPM15005-E" )){
					System.err.println(_log.getMessageWithID("KAPM15005-E", msgId0005));
				}
				result = result + 100;
			}
			resultPrint();
			return result;
		} finally {
			_log.putEnd("connectRadius", "KAPM15001-I");
		}
	}

	/**
	 * Prints one summary line per nonempty list, dropping the leading ", " so ", ldapA, ldapB"
	 * becomes "ldapA, ldapB". Success goes to standard output and every failure list to standard
	 * error.
	 */
	private void resultPrint() {
		// 接続に成功した外部認証サーバ一覧の生成して標準出力・ログファイルに出力します。
		if (conectOK.length() != 0) {
			String[] msgId0052 = {conectOK.toString().substring(2)};
			if( _cMsg.isDisplay("KAPM15039-I" )){
				System.out.println(_log.getMessageWithID("KAPM15039-I", msgId0052));
			}
			_log.put("resultPrint", "KAPM15039-I", msgId0052);
		}
		// 接続に失敗した外部認証サーバ一覧の生成して標準エラー・ログファイルに出力します。
		if (conectNG.length() != 0) {
			String[] msgId0056 = {conectNG.toString().substring(2)};
			if( _cMsg.isDisplay("KAPM15040-E" )){
				System.err.println(_log.getMessageWithID("KAPM15040-E", msgId0056));
			}
			_log.putException("resultPrint", "KAPM15040-E", msgId0056);
		}
		if (authenticationNG.length() != 0) {
			String[] msgId0073 = { authenticationNG.toString().substring(2) };
			// メッセージID[KAPM15082-E]
			if( _cMsg.isDisplay("KAPM15082-E" )){
				System.err.println(_log.getMessageWithID("KAPM15082-E", msgId0073));
			}
			_log.putException("resultPrint", "KAPM15082-E", msgId0073);
		}
		if (bindSearchNG.length() != 0) {
			String[] msgId0050 = { bindSearchNG.toString().substring(2) };
			if( _cMsg.isDisplay("KAPM15080-E" )){
				System.err.println(_log.getMessageWithID("KAPM15080-E", msgId0050));
			}
			_log.putException("resultPrint", "KAPM15080-E", msgId0050);
		}
		if (bindSearchOtherNG.length() != 0) {
			String[] msgId0072 = { bindSearchOtherNG.toString().substring(2) };
			if( _cMsg.isDisplay("KAPM15081-E" )){
				System.err.println(_log.getMessageWithID("KAPM15081-E", msgId0072));
			}
			_log.putException("resultPrint", "KAPM15081-E", msgId0072);
		}
		if (searchDnNG.length() != 0) {
			String[] msgId0053 = { searchDnNG.toString().substring(2) };
			if( _cMsg.isDisplay("KAPM15083-E" )){
				System.err.println(_log.getMessageWithID("KAPM15083-E", msgId0053));
			}
			_log.putException("resultPrint", "KAPM15083-E", msgId0053);
		}
		// Only the LDAP path fills this list and the next one, through printLdapCodeMsg.
		if (notObjectNG.length() != 0) {
			String[] msgId0056 = { notObjectNG.toString().substring(2) };
			if( _cMsg.isDisplay("KAPM15086-E" )){
				System.err.println(_log.getMessageWithID("KAPM15086-E", msgId0056));
			}
			_log.putException("resultPrint", "KAPM15086-E", msgId0056);
		}
		if (dnNG.length() != 0) {
			String[] msgId0057 = { dnNG.toString().substring(2) };
			if( _cMsg.isDisplay("KAPM15087-E" )){
				System.err.println(_log.getMessageWithID("KAPM15087-E", msgId0057));
			}
			_log.putException("resultPrint", "KAPM15087-E", msgId0057);
		}
	}

	// 例外の詳細情報があれば_apiMsgに設定します。LDAPエラーコード32/34の場合はメッセージを出力してfalseを返します。
	private boolean errDetail(Throwable ex) {
		// Cleared first so that detail left over from an earlier server is never printed for this
		// one.
		_apiMsg = null;
		// Without a cause there is nothing to add, and the caller reports the failure as usual.
		if (ex.getCause() == null) {
			return true;
		}

		String detailLog = ex.getCause().getMessage();
		// Only a cause message carrying an LDAP result marker takes this branch; any other cause
		// is classified by exception type below.
		if (detailLog != null && detailLog.indexOf("[LDAP: error code") != -1) {
			// Codes 32 and 34 are fully reported by printLdapCodeMsg, so returning false tells the
			// caller to skip its own list entry and messages.
			if (printLdapCodeMsg(getLdapCode(detailLog))) {
				return false;
			}

			// Reading line by line and concatenating removes the line breaks, so a multi-line
			// server message becomes one _apiMsg string with the parts joined directly.
			ByteArrayInputStream aIs = new ByteArrayInputStream(detailLog.getBytes());
			InputStreamReader aIisr = new InputStreamReader(aIs);
			try {
				BufferedReader br = new BufferedReader(aIisr);
				String buffer = null;
				int bufCount = 0;
				while ((buffer = br.readLine()) != null) {
					if (bufCount == 0) {
						_apiMsg = buffer;
					} else {
						_apiMsg = _apiMsg.concat(buffer);
					}
					bufCount++;
				}
			} catch (IOException ioe) {
				;
			}
			return true;

		}

		// Without an LDAP marker, only a class name is kept: for SSL failures on the cause itself,
		// or for host, connection, timeout or SSL failures one level deeper. Any other cause
		// leaves _apiMsg null.
		Throwable cause = ex.getCause();
		if (cause instanceof SSLHandshakeException) {
			_apiMsg = ex.getCause().getClass().getName();
		} else if (cause instanceof SSLPeerUnverifiedException) {
			_apiMsg = ex.getCause().getClass().getName();
		} else if (ex.getCause().getCause() != null) {
			cause = ex.getCause().getCause();
			if (cause instanceof UnknownHostException) {
				_apiMsg = ex.getCause().getCause().getClass().getName();
			} else if ((cause instanceof ConnectException)) {
				_apiMsg = ex.getCause().getCause().getClass().getName();
			} else if ((cause instanceof SocketTimeoutException)) {
				_apiMsg = ex.getCause().getCause().getClass().getName();
			} else if ((cause instanceof SSLHandshakeException)) {
				_apiMsg = ex.getCause().getCause().getClass().getName();
			}
		}
		// Every path except LDAP codes 32 and 34 returns true, so the caller goes on with its own
		// reporting.
		return true;
	}

	// バージョン等の情報の取得及び表示
	private void printLdapInformation(LdapLoginModule lldapLoginModule) {
		// A null result means the module has no server information to show, and nothing is logged.
		Attributes atts = lldapLoginModule.getResponseLdapServerInformation();
		if (atts == null)
			return;

		// Only these three attributes are read. Missing ones are skipped, and several values of
		// one attribute are joined with " & ".
		String[] attName = { "vendorName", "vendorVersion", "supportedLDAPVersion" };
		StringBuffer message = new StringBuffer();
		boolean flag = false;
		for (int i = 0; i < attName.length; i++) {
			if (atts.get(attName[i]) == null)
				continue;

			StringBuffer messageField = new StringBuffer();
			for (int j = 0; j < atts.get(attName[i]).size(); j++) {
				if (j != 0) {
					messageField.append(" & ");
				}
				try {
					messageField.append(atts.get(attName[i]).get(j));
				} catch (NamingException nameEx) {
					// A value that cannot be read is left out, but any " & " before it has already
					// been appended.
					;
				}
			}
			message.append(", ");
			message.append(atts.get(attName[i]).getID() + " = " + messageField);
			flag = true;
		}

		// Logged only when at least one attribute was found, with the leading ", " removed; for
		// example "vendorName = X, supportedLDAPVersion = 2 & 3".
		if (flag) {
			String[] msgId15058 = { message.toString().substring(2) };
			_log.put("printLdapInformation", "KAPM15058-I", msgId15058);
		}
	}

	// //////////////////////////////////////////////////////////////////
	// error Commnet取得

	protected int getLdapCode(String detailLog) {
		// Stays -1 when the marker is missing, and -1 is also returned when the characters after
		// it are not a number.
		int code = -1;
		if (detailLog.indexOf("[LDAP: error code") != -1) {
			String subString = detailLog.substring(detailLog.indexOf("[LDAP: error code")
					+ "[LDAP: error code".length());
			subString = subString.trim();
			try {
				// Takes two characters after the marker and its spaces. For "[LDAP: error code 32
				// - No Such Object]" the trimmed rest starts "32", giving 32; for "error code 1 -
				// x" the slice "1 " trims to 1.
				code = Integer.parseInt(subString.substring(0, 2).trim());
			} catch (NumberFormatException ex) {
				return -1;
			}
		}
		return code;
	}

	/**
	 * Handles only result codes 32 and 34, adding _serverName to notObjectNG or dnNG and printing
	 * KAPM15056-E or KAPM15057-E. Any other code, including -1, returns false with nothing
	 * printed.
	 */
	protected boolean printLdapCodeMsg(int code) {
		boolean flag = false;
		switch (code) {
		case 32:
			notObjectNG.append(", ");
			// _serverName is set only by connectLdap, the only path that reaches here through
			// errDetail, so it names the server whose exception is being handled.
			notObjectNG.append(_serverName);
			if( _cMsg.isDisplay("KAPM15056-E" )){
				System.err.println(_log.getMessageWithID("KAPM15056-E"));
			}
			_log.putException("printLdapCodeMsg", "KAPM15056-E");
			flag = true;
			break;

		case 34:
			dnNG.append(", ");
			dnNG.append(_serverName);
			if( _cMsg.isDisplay("KAPM15057-E" )){
				System.err.println(_log.getMessageWithID("KAPM15057-E"));
			}
			_log.putException("printLdapCodeMsg", "KAPM15057-E");
			flag = true;
			break;
		}
		return flag;
	}

}
