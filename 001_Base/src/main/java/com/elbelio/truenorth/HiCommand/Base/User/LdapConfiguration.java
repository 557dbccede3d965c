/*
 * Holds the settings and run-time error state of one LDAP authentication server, read by the LDAP
 * login module and its worker thread. Connection details are kept as strings, and the URL is built
 * from protocol, host and port on each call rather than taken from the stored one. Timeout and
 * retry values each exist twice, as a configured string and as an int used at run time; nothing
 * here converts one into the other.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

public class LdapConfiguration{
	//LDAP認証サーバ
	private String		 _serverName   = null;	//LDAPサーバの識別情報
	private String		 _protocol    = null;	//プロトコル (ldap/ldaps/tls)
	private String		 _host        = null;	//ホスト名
	private String		 _port        = null;	//ポート番号
	private String    _url         = null;	//URL (ldap://~)
	/**
	 * Seconds the login module waits for one bind attempt, plus a configurable gap; 0 makes it
	 * wait a fixed 120 seconds instead.
	 */
	private int      _timeout;                      //サーバタイムアウト(秒)(0:タイムアウトなし)
	private String    _confTimeout;                  //サーバタイムアウト(秒)(定義値)
	private String		 _searchUserDN = null;	//認証ユーザ検索用DN
	private String		 _searchUserPassword = null;	//認証ユーザ検索用パスワード
	private String		 _userAttr    = null;	//ログイン ID を示すエントリ属性名
	private String		 _searchDN = null;	//認証ユーザ検索ベースDN

	/**
	 * Seconds slept between failed attempts on this server; the login module multiplies it by 1000
	 * for Thread.sleep.
	 */
	private int      _retryInterval;    //リトライ間隔(秒)
	private String    _confRetryInterval = null;  //リトライ間隔(秒)(定義値)
	/**
	 * Retries after the first failed attempt, so 2 gives at most 3 attempts; 0 or a negative value
	 * gives exactly one.
	 */
	private int      _retryTimes;       //リトライ回数
	private String    _confRetryTimes    = null;     //リトライ回数(定義値)
	/**
	 * Starts at EX_AUTH_NO_ERR; the value EX_AUTH_ILLEGAL_CONF_ERR makes every attempt on this
	 * server fail before a thread is started.
	 */
	private int      _serverErrCode = 0; //サーバ障害コード
	//サーバ障害コード
  public static final int EX_AUTH_NO_ERR = 0;
  public static final int EX_AUTH_ILLEGAL_CONF_ERR = 10;
  public static final int EX_AUTH_COMMUNICATE_ERR = 20;
  public static final int EX_AUTH_SERVICE_UNAVAILABLE_ERR = 30;
  public static final int EX_AUTH_NEGOTIATE_ERR = 40;
  public static final int EX_AUTH_BIND_SEARCHUSER_ERR = 50;
  public static final int EX_AUTH_BIND_SEARCHUSER_ERR2 = 51;
  public static final int EX_AUTH_SEARCH_DN_ERR = 55;
  public static final int EX_AUTH_BIND_USER_ERR = 56;
  public static final int EX_AUTH_SERVER_ERR = 60;

	public LdapConfiguration(){
	}

	public String getServerName() {
		return _serverName;
	}
	public void setServerName(String server) {
		_serverName = server;
	}
	public String getProtocol() {
		return _protocol;
	}
	public void setProtocol(String protocol){
		_protocol = protocol;
	}
	public String getHost() {
		return _host;
	}
	public void setHost(String host) {
		_host = host;
	}
	public String getPort() {
		return _port;
	}
	public void setPort(String port) {
		_port = port;
	}

	public String getUrl() {
	  if(isStartTls()) {
	    return (new StringBuffer())
	    .append("ldap").append("://")
	    .append(_host).append(":").append(_port).toString();
	  }else {
      return (new StringBuffer())
      .append(_protocol).append("://")
      .append(_host).append(":").append(_port).toString();
	  }
	}
	public void setUrl(String url){
		_url = url;
	}
  public int getTimeout() {
    return _timeout;
  }
  public void setTimeout(int timeout) {
    _timeout = timeout;
  }
  public String getConfTimeout() {
    return _confTimeout;
  }
  public void setConfTimeout(String timeout) {
    _confTimeout = timeout;
  }

	public String getSearchUserDN(){
		return _searchUserDN;
	}
	public void setSearchUserDN(String searchUserDN){
		_searchUserDN = searchUserDN;
	}
	public String getSearchUserPassword(){
		return _searchUserPassword;
	}
	public void setSearchUserPassword(String searchUserPassword){
		_searchUserPassword = searchUserPassword;
	}
	public String getUserAttr(){
		return _userAttr;
	}
	public void setUserAttr(String userAttr){
		_userAttr = userAttr;
	}
	public String getSearchDN(){
		return _searchDN;
	}
	public void setSearchDN(String searchDN){
		_searchDN = searchDN;
	}
  public int getRetryInterval() {
    return _retryInterval;
  }
  public void setRetryInterval(int sec) {
    _retryInterval = sec;
  }
  public void setConfRetryInterval(String sec) {
    _confRetryInterval = sec;
  }
  public String getConfRetryInterval() {
    return _confRetryInterval;
  }

  public int getRetryTimes() {
    return _retryTimes;
  }
  public void setRetryTimes(int time) {
    _retryTimes = time;
  }
  public void setConfRetryTimes(String times) {
    _confRetryTimes = times;
  }
  public String getConfRetryTimes() {
    return _confRetryTimes;
  }
  public int getServerErrCode() {
    return _serverErrCode;
  }
  public void setServerErrCode(int errCode) {
    _serverErrCode = errCode;
  }

  /**
   * Compares case-insensitively, so TLS and Tls also match; the protocol must be set first, as a
   * null one throws NullPointerException here and therefore also in getUrl.
   */
  public boolean isStartTls() {
    if((_protocol).equalsIgnoreCase("tls")) {
      return true;
    }else {
      return false;
    }
  }
}
