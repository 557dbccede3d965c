/*
 * Loads the external authentication settings once, at construction. It reads the configuration
 * file under the hcmds.home property, parses it into an AuthServerGenerator and takes the server
 * type from it. If reading fails with an IOException, it logs a warning and falls back to the
 * internal type with no parsed configuration, so the LDAP and RADIUS getters return empty arrays.
 * The public constants hold property key pieces, defaults and allowed ranges for LDAP and RADIUS
 * settings.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

import com.elbelio.truenorth.HiCommand.Base.Common.hcmdsProperties;
import com.elbelio.truenorth.HiCommand.Base.hcmdscheckauth.AuthServerGenerator;
import com.elbelio.truenorth.HiCommand.Base.hcmdscheckauth.HcmdscheckauthFile;

import java.io.IOException;
import java.util.List;

public class ExternalAuthenticationConfiguration
{
	/**
	 * Logger created when the class loads; loadClass turns a missing class into a
	 * NoClassDefFoundError.
	 */
	private static USUserLogger logger = new USUserLogger(loadClass("com.elbelio.truenorth.HiCommand.Base.User.ExternalAuthenticationConfiguration"));

	// プロパティ名保持用文字列
	public static final String SERVER_TYPE = "auth.server.type";

	public static final String SERVER_NAME = "auth.server.name";

	/**
	 * Prefix pieces for LDAP and RADIUS keys; the suffix constants below start with a dot.
	 */
	public static final String LDAP_BASE = "auth.ldap.";

	public static final String RADIUS_BASE = "auth.radius.";

	public static final String PROTOCOL = ".protocol";

	public static final String HOST = ".host";

	public static final String PORT = ".port";

	public static final String TIMEOUT = ".timeout";

	public static final String RETRY = ".retry.times";

	public static final String ATTR = ".attr.";

	/**
	 * Default server type; it has the same value as AUTH_TYPE_LOCAL.
	 */
	public static final String SERVER_TYPE_DEF = "internal";

	/**
	 * 外部認証サーバLDAPのプロトコルデフォルト値
	 */
	public static final String LDAP_PROTOCOL_DEF = "ldap";

	/**
	 * 外部認証サーバLDAPのポートデフォルト値
	 */
	public static final String LDAP_PORT_DEF = "389";

	/**
	 * 外部認証サーバLDAPの応答時間デフォルト値
	 */
	public static final int LDAP_TIMEOUT_DEF = 15;

	/**
	 * 外部認証サーバLDAPのリトライ間隔デフォルト値
	 */
	public static final int LDAP_RETRY_INTERVAL_DEF = 1;

	/**
	 * 外部認証サーバLDAPのリトライ回数デフォルト値
	 */
	public static final int LDAP_RETRY_TIMES_DEF = 20;

	/**
	 * 外部認証サーバLDAPの応答時間の最小値
	 */
	public static final int LDAP_TIMEOUT_MIN = 0;

	/**
	 * 外部認証サーバLDAPの応答時間の最大値
	 */
	public static final int LDAP_TIMEOUT_MAX = 120;

	/**
	 * 外部認証サーバLDAPのリトライ間隔の最小値
	 */
	public static final int LDAP_RETRY_INTERVAL_MIN = 0;

	/**
	 * 外部認証サーバLDAPのリトライ間隔の最大値
	 */
	public static final int LDAP_RETRY_INTERVAL_MAX = 60;

	/**
	 * 外部認証サーバLDAPのリトライ回数の最小値
	 */
	public static final int LDAP_RETRY_TIMES_MIN = 0;

	/**
	 * 外部認証サーバLDAPのリトライ回数の最大値
	 */
	public static final int LDAP_RETRY_TIMES_MAX = 50;

	/**
	 * 内部認証サーバタイプ
	 */
	public static final String AUTH_TYPE_LOCAL = "internal";

	/**
	 * LDAP認証サーバタイプ
	 */
	public static final String AUTH_TYPE_LDAP = "ldap";

	
	/**
	 * RADIUS server type value, alongside the internal and LDAP values.
	 */
	public static final String AUTH_TYPE_RADIUS = "radius";


	/**
	 * 外部認証RADIUSのプロトコルPAP値
	 */
	public static final String RADIUS_PROTOCOL_PAP = "PAP";

	/**
	 * 外部認証RADIUSのプロトコルCHAP値
	 */
	public static final String RADIUS_PROTOCOL_CHAP = "CHAP";

	/**
	 * 外部認証RADIUSのポートの最小値
	 */
	public static final int RADIUS_PORT_MIN = 0;

	/**
	 * 外部認証RADIUSのポートの最大値
	 */
	public static final int RADIUS_PORT_MAX = 65535;

	/**
	 * 外部認証RADIUSのポートデフォルト値
	 */
	public static final int RADIUS_PORT_DEF = 1812;

	/**
	 * 外部認証RADIUSの応答時間の最小値
	 */
	public static final int RADIUS_TIMEOUT_MIN = 0;

	/**
	 * 外部認証RADIUSの応答時間の最大値
	 */
	public static final int RADIUS_TIMEOUT_MAX = 120;

	/**
	 * 外部認証RADIUSの応答時間デフォルト値
	 */
	public static final int RADIUS_TIMEOUT_DEF = 1;

	/**
	 * 外部認証RADIUSのリトライ回数の最小値
	 */
	public static final int RADIUS_RETRY_TIMES_MIN = 0;

	/**
	 * 外部認証RADIUSのリトライ回数の最大値
	 */
	public static final int RADIUS_RETRY_TIMES_MAX = 50;

	/**
	 * 外部認証RADIUSのリトライ回数デフォルト値
	 */
	public static final int RADIUS_RETRY_TIMES_DEF = 3;

	/**
	 * 外部認証RADIUSの属性名
	 */
	public static final String[] RADIUS_ATTRS = new String[]
	{ "NAS-Identifier", "NAS-IP-Address", "NAS-IPv6-Address" };

	/**
	 * Returns the type read from the configuration, or internal if the file could not be read.
	 */
	public String getServerType()
	{
		return serverType;
	}

	/**
	 * Stays null when reading the configuration fails; both getters check this before delegating.
	 */
	private AuthServerGenerator config = null;

	private String serverType;

	/**
	 * Protected, so instances come from this class, a subclass or the package.
	 */
	protected ExternalAuthenticationConfiguration()
	{
		try
		{
			hcmdsProperties propObj = hcmdsProperties.getServerInstance();
			String hcmdsHome = propObj.getProperty("hcmds.home");
			HcmdscheckauthFile hcf = new HcmdscheckauthFile(hcmdsHome);
			List xmlTxt = hcf.readConfig();
			// Reading comes before parsing, so any IOException from readConfig leaves config null.
			config = new AuthServerGenerator(xmlTxt);

			
			serverType = config.getServerType();

		}
		catch (IOException e)
		{
			// The fallback keeps serverType non-null for getServerType even though no
			// configuration was read.
			logger.put("ExternalAuthenticationConfiguration", "    ", "KAPM02419-W", null);
			serverType = ExternalAuthenticationConfiguration.AUTH_TYPE_LOCAL;
		}
	}

	/**
	 * LDAP認証サーバの設定情報を取得します。
	 * 
	 * @return 設定情報の配列 LDAP認証サーバの設定が一つも無い場合は0個の要素からなる配列が返ります。
	 */
	public LdapConfiguration[] getLdapConfigurations()
	{
		// A null config gives an empty array rather than null, so callers can loop without a
		// check.
		if (config == null)
		{
			return new LdapConfiguration[0];
		}
		return config.getLdapConfigurations();
	}

	/**
	 * RADIUS認証サーバの設定情報を取得します。
	 * 
	 * @return 設定情報の配列 RADIUS認証サーバの設定が一つも無い場合は0個の要素からなる配列が返ります。
	 */
	public RadiusConfiguration[] getRadiusConfigurations()
	{
		// Same empty-array fallback as the LDAP getter.
		if (config == null)
		{
			return new RadiusConfiguration[0];
		}
		return config.getRadiusConfigurations();
	}

	/**
	 * The <code>loadClass</code> method is for internal use only.
	 */
	static Class loadClass(String class_name)
	{
		try
		{
			return Class.forName(class_name);
		}
		catch (ClassNotFoundException e)
		{
			// The checked ClassNotFoundException becomes an Error with the original as its cause,
			// so the static logger initializer needs no try block.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}
