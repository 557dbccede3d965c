/*
 * Holds the string and number constants shared by the hcmdscheckauth classes: option names, output
 * levels, server type names, key prefixes and suffixes for exauth.properties, default values with
 * their allowed ranges, exit codes, and labels for printed output. execute compares the configured
 * server type with the AUTH_TYPE values and returns the exit codes defined here. Those codes are
 * 252 for an unknown type or syntax errors, 253 for internal authentication, 254 for option errors
 * and 255 for other failures.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdscheckauth;

public class HcmdscheckauthConst {

	///////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////
	// hcmdscheckauth　値定数

	//オプションID
	public static final String ID = "id";//ユーザID
	/**
	 * Option names as they appear on the command line after the platform delimiter; execute and
	 * HcmdscheckauthArgs look options up by these strings.
	 */
	public static final String PASS = "pass";//パスワード
	public static final String SUMMARY = "summary";//出力タイプ
	public static final String USER = "user";

	//出力レベル
	public static final String LEVEL_ZERO = "0";
	//出力タイプ（サマリ）
	public static final String LEVEL_SUMMARY = "10";
	//出力タイプ（詳細）
	public static final String LEVEL_DETAIL = "20";

	//認証サーバー種別
	public static final String SERVER_TYPE_LOCAL   = "internal";//内部認証
	/**
	 * Server type values as read from auth.server.type in the settings file.
	 */
	public static final String SERVER_TYPE_LDAP    = "ldap";//LDAP認証
	public static final String SERVER_TYPE_RADIUS  = "radius";//RADIUS認証

	//接頭語 "auth"
	public static final String AUTH                = "auth";

	//LDAP系接尾語
	public static final String USER_ATTR           = ".attr";
	/**
	 * Suffixes for LDAP keys.
	 */
	public static final String BASEDN              = ".basedn";
	public static final String RETRY_INTERVAL      = ".retry.interval";
	public static final String RETRY_TIMES         = ".retry.times";

	
	//ファイル関連
	public static final String DIR_SEC             = "/sec";
	
	//exauth.properties
	//コンフィグファイル名
	public static final String FILE_NAME_EXAUTH    = "exauth.properties";
	/**
	 * Appended directly to hcmds.home by HcmdscheckauthFile, so a home of "/opt/x" gives
	 * "/opt/x/conf/exauth.properties".
	 */
	public static final String FILE_EXAUTH         = "/conf" + "/" + FILE_NAME_EXAUTH;
	
	//.hcmdsExSecretFile のパス
	public static final String FILE_EX_SECRET      ="/conf/sec/.hcmdsExSecretFile";

	//戻り値
	//正常終了
	public static final int TRUE_END               = 0;
	//認証サーバ種別不正・構文エラー
	public static final int AUTH_TYPE_SERVER_ERROR = 252;
	//内部認証
	public static final int INTERNAL_END          = 253;
	//オプションエラー
	public static final int OPTION_ERROR           = 254;
	//失敗 (その他のエラー)
	public static final int FAILED                 = 255;
	//定義ファイルのサーバ単位での構文エラー
	public static final int RETURN_SYNTAX_ERROR_MX     = 100;
	//接続エラー
	public static final int RETURN_CONNECTION_ERROR_MX   = 9;
	//認証エラー
	public static final int RETURN_AUTHENTICATE_ERROR_MX = 9;
	
	//処理フェーズ
	public static final String PHASE1 = "Phase1";
	/**
	 * Labels for processing phases.
	 */
	public static final String PHASE2 = "Phase2";
	public static final String PHASE3 = "Phase3";
	
	
	///////////////////////////////////////////////////////////////////
	// exauth.propertiesの文字列

	// ~Syntax検出用
	public static final String AUTH_SERVER_TYPE = "auth.server.type";
	/**
	 * Key names used when checking the file syntax.
	 */
	public static final String AUTH_SERVER_NAME = "auth.server.name";
	//Java上で受け取った値を格納
	public static final String SERVER_TYPE = "auth.server.type";
	/**
	 * Hold the same strings as AUTH_SERVER_TYPE and AUTH_SERVER_NAME under separate names for
	 * values read in Java.
	 */
	public static final String SERVER_NAME = "auth.server.name";
	//LDAP・RADIUSのキーのベース文字列
	public static final String LDAP_BASE   = "auth.ldap.";
	/**
	 * Prefixes that begin the LDAP and RADIUS keys; both end with a dot.
	 */
	public static final String RADIUS_BASE   = "auth.radius.";
	
	//認証サーバーの構文解析
	//LDAPプロトコル
	public static final String[] LDAP_PROTOCOLS =  {"ldap","ldaps","tls"};
	//プロトコル
	public static final String PROTOCOL = ".protocol";
	//ホスト
	public static final String HOST = ".host";
	//ポート番号
	public static final String PORT = ".port";
	//タイムアウト値
	public static final String TIMEOUT = ".timeout";
	//再試行回数
	public static final String RETRY = ".retry.times";
	//LDAP属性
	public static final String ATTR = ".attr.";

	//構文チェック時に使用するデフォルト値
	//LDAP
	public static final String  SERVER_TYPE_DEF                          = SERVER_TYPE_LOCAL;
	/**
	 * The default LDAP port is kept as the string "389", while the other LDAP defaults are ints.
	 */
	public static final String  LDAP_PROTOCOL_DEF                        = "ldap";
	public static final String  LDAP_PORT_DEF                            = "389";
	/**
	 * Default timeout 15, which lies inside the 0 to 120 range below.
	 */
	public static final int LDAP_TIMEOUT_DEF                    = 15;
	public static final int LDAP_RETRY_INTERVAL_DEF      = 1;
	/**
	 * Default retry count 20 lies inside the 0 to 50 range, and default interval 1 inside 1 to 60.
	 */
	public static final int LDAP_RETRY_TIMES_DEF             = 20;

	//LDAPポート
	public static final int LDAP_PORT_MIN = 1;
	/**
	 * Inclusive port range for LDAP, 1 to 65535.
	 */
	public static final int LDAP_PORT_MAX = 65535;
	//タイムアウト値
	public static final int LDAP_TIMEOUT_MIN = 0;
	/**
	 * A timeout of 0 is allowed for LDAP, unlike RADIUS, whose minimum is 1.
	 */
	public static final int LDAP_TIMEOUT_MAX = 120;
	//再試行間隔
	public static final int LDAP_RETRY_INTERVAL_MIN = 1;
	/**
	 * Inclusive retry interval range.
	 */
	public static final int LDAP_RETRY_INTERVAL_MAX = 60;
	//再試行回数
	public static final int LDAP_RETRY_TIMES_MIN = 0;
	/**
	 * Inclusive retry count range; 0 is allowed.
	 */
	public static final int LDAP_RETRY_TIMES_MAX = 50;

	//認証タイプ
	public static final String AUTH_TYPE_LOCAL                 = SERVER_TYPE_LOCAL;
	/**
	 * These alias the SERVER_TYPE values, so execute's equals checks match "internal", "ldap" and
	 * "radius" exactly.
	 */
	public static final String AUTH_TYPE_LDAP                  = SERVER_TYPE_LDAP;
	public static final String AUTH_TYPE_RADIUS               = SERVER_TYPE_RADIUS;
	/**
	 * Type value that execute answers with KAPM15043-E and exit code 252.
	 */
	public static final String AUTH_TYPE_UNKNOWN        = "invalid";  //未知のサーバ

	//RADIUS
	//RADIUS(Authentication format)
	public static final String RADIUS_PROTOCOL_PAP        = "PAP";
	/**
	 * RADIUS authentication formats; RADIUS_PROTOCOLS lists these two names in the same order.
	 */
	public static final String RADIUS_PROTOCOL_CHAP      = "CHAP";

	//RADIUS プロトコル
	public static final String[] RADIUS_PROTOCOLS =  {"PAP","CHAP"};
	//RADIUS ポート
	public static final int RADIUS_PORT_MIN       = 1;
	/**
	 * Inclusive RADIUS port range.
	 */
	public static final int RADIUS_PORT_MAX       = 65535;
	/**
	 * Default RADIUS port 1812, inside the range above.
	 */
	public static final int RADIUS_PORT_DEF       = 1812;
	//RADIUS タイムアウト値
	public static final int RADIUS_TIMEOUT_MIN    = 1;
	/**
	 * Inclusive RADIUS timeout range; unlike LDAP, the minimum is 1.
	 */
	public static final int RADIUS_TIMEOUT_MAX    = 65535;
	/**
	 * The default timeout equals the minimum, 1.
	 */
	public static final int RADIUS_TIMEOUT_DEF    = 1;
	//RADIUS 再試行回数
	public static final int RADIUS_RETRY_TIMES_MIN = 0;
	public static final int RADIUS_RETRY_TIMES_MAX = 50;
	/**
	 * Default retry count 3, within 0 to 50.
	 */
	public static final int RADIUS_RETRY_TIMES_DEF  = 3;
	public static final String RADIUS_NAS_IDENT = "NAS-Identifier";
	public static final String RADIUS_NAS_IPV4   = "NAS-IP-Address";
	public static final String RADIUS_NAS_IPV6   = "NAS-IPv6-Address";
	/**
	 * The three NAS attribute names, in the same order as PRINT_RADIUS_NAS.
	 */
	public static final String [] RADIUS_ATTRS = {RADIUS_NAS_IDENT,RADIUS_NAS_IPV4,RADIUS_NAS_IPV6};


	//出力文字列（定数）
	public static final String PRINT_TYPE = "type";
	/**
	 * Labels for printed output.
	 */
	public static final String PRINT_SERVER = "server";
	public static final String PRINT_PROTOCOL = "protocol";
	public static final String PRINT_HOST = "host";
	public static final String PRINT_PROT = "port";
	public static final String PRINT_TIMEOUT = "timeout";
	public static final String PRINT_ATTR = "attr";
	public static final String PRINT_BASEDN = "basedn";
	public static final String PRINT_RETRY_INTERVAL = "retry.interval";
	public static final String PRINT_RETRY_TIMES = "retry.times";
	public static final String PRINT_AUTH_INFO ="authentication information";
	//属性
	public static final String PRINT_NAS_IDENT ="attr." + RADIUS_NAS_IDENT;
	/**
	 * Each label is "attr." followed by the attribute name, e.g. "attr.NAS-Identifier".
	 */
	public static final String PRINT_NAS_IPV4 ="attr." + RADIUS_NAS_IPV4;
	public static final String PRINT_NAS_IPV6 ="attr." + RADIUS_NAS_IPV6;
	public static final String[] PRINT_RADIUS_NAS ={PRINT_NAS_IDENT,
												  PRINT_NAS_IPV4,
												  PRINT_NAS_IPV6};

	
	//LDAPエラーコードを示す文字列
	public static final String LDAPEXE = "[LDAP: error code";
	

	/**
	 * Attribute names for LDAP server information.
	 */
	public static final String SUPPORTED_LDAPVERSION = "supportedLDAPVersion";
	public static final String VENDOR_NAME = "vendorName";
	public static final String VENDOR_VERSION = "vendorVersion";
}
