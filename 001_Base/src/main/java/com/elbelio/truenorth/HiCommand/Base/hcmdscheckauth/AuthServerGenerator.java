/*
 * Builds per-server LDAP or RADIUS configuration objects from a configuration file that is already
 * loaded as a list of raw "key=value" lines, checking each value with HcmdscheckauthSyntaxChecker.
 * A constructor runs Phase1, which reads auth.server.type and auth.server.name. The caller then
 * runs Phase2 with getLdapConfigurations or getRadiusConfigurations, which read the
 * auth.<type>.<server>.* keys and fetch each server's credentials from the external-auth account
 * utilities. getPropValue overwrites each line it consumes with "#" in the shared list, so
 * printUnknownKey reports only lines that no earlier lookup took. Each phase replaces the stored
 * error count, which getErrorConter caps at 100.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdscheckauth;

import com.elbelio.truenorth.HiCommand.Base.Common.ChoiceMessage;
import com.elbelio.truenorth.HiCommand.Base.ExternalAuth.ExAuthAccount;
import com.elbelio.truenorth.HiCommand.Base.ExternalAuth.ExAuthLDAPUtil;
import com.elbelio.truenorth.HiCommand.Base.ExternalAuth.ExAuthRADIUSUtil;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.FileFormException;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.HcmdsFileIOException;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.ParamFormException;
import com.elbelio.truenorth.HiCommand.Base.User.LdapConfiguration;
import com.elbelio.truenorth.HiCommand.Base.User.RadiusConfiguration;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 設定ファイルの外部ディレクトリ項目と内部認証ファイル項目を見て、内部に保持する設定情報クラスを生成する
 */
public class AuthServerGenerator {

	/** クラス名 */
	private static final String CLASS_NAME = "AuthServerGenerator";

	/** ログ出力 */
	private static HcmdscheckauthLogger _log = new HcmdscheckauthLogger(
			CLASS_NAME);

	/**
	 * Supplies the message contents for the default ChoiceMessage that the one-argument
	 * constructor builds.
	 */
	private static HcmdscheckauthPrintMessage _print = new HcmdscheckauthPrintMessage();
	
	/** 設定ファイル内の[auth.server.type]にセットされた値 */
	private String _serverType = null;

	/** 設定ファイル内の[auth.server.name]にセットされた値 */
	private String _serverName = null;

	/** 設定ファイルからロードしたデータ */
	private List _confData = null;

	/** 設定ファイルからロードしたデータ(不明項目) */
	private List _unknownKey = null;

	/** auth.server.typeの値を上書き(0:そのまま, -1:上書き) */
	private int _flagServerType = 0;

	/** エラーカウンタ */
	private int _errorCount = 0;

	/** 出力メッセージ選択クラス */
	private ChoiceMessage _cMsg = null;

	/**
	 * コンストラクタ
	 * 
	 * @param confData
	 *            設定ファイルからロードしたデータ
	 * @param cmsg
	 *            出力メッセージ選択クラス
	 */
	public AuthServerGenerator(List confData, ChoiceMessage cmsg) {
		// Both fields hold the same List object, the caller's own list. Marking a consumed line
		// through _unknownKey therefore also hides it from later scans of _confData and changes
		// the caller's list.
		_confData = confData;
		_unknownKey = confData;
		_cMsg = cmsg;
		HcmdscheckauthSyntaxChecker _syntaxChecker = new HcmdscheckauthSyntaxChecker(
				_cMsg);

		String[] msgArgs = new String[] { "Phase1" };
		_log.put("constructor", "KAPM15003-I", msgArgs);
		if (_cMsg.isDisplay("KAPM15003-I")) {
			System.out.println(_log.getMessageWithID("KAPM15003-I",
					msgArgs));
		}

		// Only the first matching line, cData[0], is read, and only when checkType accepts the
		// array.
		ConfigurationData[] cData = getPropValue("auth.server.type");
		if (_syntaxChecker.checkType(cData, "auth.server.type")) {
			_serverType = (String) cData[0].getValue();
		} else {
			// "invalid" is not "internal". A failed check leaves the error count above zero, so
			// the server name lookup below is skipped, _serverName stays null, and both Phase2
			// getters then return null.
			_serverType = "invalid";
		}

        // The server list is read only when Phase1 has found no syntax error so far and the type
        // is not internal.
        if (_syntaxChecker.getSyntaxCheckErrorCount() == 0 &&
                !_serverType.equals("internal") ){
            cData = getPropValue("auth.server.name");
            if (_syntaxChecker.checkServer(cData, "auth.server.name")) {
                _serverName = (String)cData[0].getValue();
            }
        }

		//auth.server.typeとしてinternalが設定されている場合はエラーカウンタに1を加算する。
		if (_serverType.equals("internal")) {
			// Adding this error makes Phase1 end with KAPM15005-E and a nonzero getErrorConter.
			// _serverName also stays null, so neither Phase2 getter builds anything.
			_syntaxChecker.addSyntaxCheckErrorCount();
		}

		if (_syntaxChecker.getSyntaxCheckErrorCount() == 0) {
			_log.put("constructor", "KAPM15004-I", msgArgs);
			if (_cMsg.isDisplay("KAPM15004-I")) {
				System.out.println(_log.getMessageWithID("KAPM15004-I",
						msgArgs));
			}
		} else {
			_log.putException("constructor", "KAPM15005-E", msgArgs);
			if (_cMsg.isDisplay("KAPM15005-E")) {
				System.err.println(_log.getMessageWithID("KAPM15005-E",
						msgArgs));
			}
		}

		// Replaces any earlier value with the count of this phase's checker.
		setErrorCount(_syntaxChecker.getSyntaxCheckErrorCount());
	}
	
	/**
	 * コンストラクタ
	 * 
	 * @param confData
	 *            設定ファイルからロードしたデータ
	 */
	public AuthServerGenerator(List confData) {
		_confData = confData;
		_unknownKey = confData;
		// Uses a ChoiceMessage built with "0" and the contents from _print. This constructor only
		// logs its messages and never prints them to the console.
		_cMsg = new ChoiceMessage("0", _print.getContents());
		HcmdscheckauthSyntaxChecker _syntaxChecker = new HcmdscheckauthSyntaxChecker(_cMsg);

		String[] msgArgs = new String[] { "Phase1" };
		_log.put("constructor", "KAPM15003-I", msgArgs);

		ConfigurationData[] cData = getPropValue("auth.server.type");
		if (_syntaxChecker.checkType(cData, "auth.server.type")) {
			_serverType = (String) cData[0].getValue();
		} else {
			// When the type check fails, this constructor falls back to "internal" and sets the
			// override flag instead of keeping "invalid". Unlike the other constructor, "internal"
			// adds no error count here.
			_serverType = "internal";
			_flagServerType = -1;
		}

        // The name lookup is gated on the override flag, not on the error count. A valid
        // non-internal type therefore reads auth.server.name even when other checks have failed.
        if (_flagServerType == 0 &&
                !_serverType.equals("internal") ){
			cData = getPropValue("auth.server.name");
			if (_syntaxChecker.checkServer(cData, "auth.server.name")) {
				_serverName = (String)cData[0].getValue();
			}
		}

		if (_syntaxChecker.getSyntaxCheckErrorCount() == 0) {
			_log.put("constructor", "KAPM15004-I", msgArgs);
		} else {
			_log.putException("constructor", "KAPM15005-E", msgArgs);
		}

		setErrorCount(_syntaxChecker.getSyntaxCheckErrorCount());
	}

	/**
	 * LDAPサーバの属性一覧をかえす
	 * 
	 * @return サーバ別LDAP属性一覧
	 */
	public LdapConfiguration[] getLdapConfigurations() {
		_log.putStart("getLdapConfigurations", "KAPM15000-I");

		// Returns null when Phase1 produced no server list, for example when the type is internal
		// or invalid.
		if (_serverName == null || _serverName.length() == 0
				|| _serverType == null || _serverType.length() == 0) {
			return null;
		}
		// A new checker is created, not the constructor's one, so the count read at the end comes
		// from this call's checks and then replaces the Phase1 count.
		HcmdscheckauthSyntaxChecker _syntaxChecker = new HcmdscheckauthSyntaxChecker(
				_cMsg);

		// Each entry is trimmed below. "ldap1, ldap2," yields two servers, "ldap1" and "ldap2",
		// because split drops trailing empty strings. "a,,b" yields an empty middle name.
		String[] servers = _serverName.split(",");
		LdapConfiguration[] _ldapConf = new LdapConfiguration[servers.length];

		ConfigurationData[] cData = null;
		String[] phaseArgs = new String[] { "Phase2" };
		_log.put("getLdapConfigurations", "KAPM15003-I", phaseArgs);
		if (_cMsg.isDisplay("KAPM15003-I")) {
			System.out.println(_log.getMessageWithID("KAPM15003-I",
					phaseArgs));
		}
		for (int cnt = 0; cnt < servers.length; cnt++) {

			// Snapshot of the count before this server's checks. Comparing it with the count after
			// all the checks decides whether this server is reported as succeeded or failed.
			int errcnt = _syntaxChecker.getSyntaxCheckErrorCount();
			String serv = servers[cnt].trim();
			String[] msgArgs = new String[] { serv };
			_log.put("getLdapConfigurations", "KAPM15006-I", msgArgs);
			if (_cMsg.isDisplay("KAPM15006-I")) {
				System.out.println(_log.getMessageWithID(
						"KAPM15006-I", msgArgs));
			}

			_ldapConf[cnt] = new LdapConfiguration();
			// For example, type "ldap" and server "ldap1" give the prefix "auth.ldap.ldap1", and
			// every per-server key is read under it.
			String _serverKey = "auth" + "."
					+ _serverType + "." + serv;

			_ldapConf[cnt].setServerName(serv);

			String _tmpKey = _serverKey + ".protocol";
			cData = getPropValue(_tmpKey);
			if (_syntaxChecker.checkLdapProtocol(cData, _tmpKey)) {
				_ldapConf[cnt].setProtocol((String) cData[0].getValue());
			}

			_tmpKey = _serverKey + ".host";
			cData = getPropValue(_tmpKey);
			if (_syntaxChecker.checkLdapHost(cData, _tmpKey)) {
				_ldapConf[cnt].setHost((String) cData[0].getValue());
			}

			_tmpKey = _serverKey + ".port";
			cData = getPropValue(_tmpKey);
			// The checks for port, timeout and retry values receive the configuration object being
			// filled, not the key name.
			if (_syntaxChecker.checkLdapPort(cData, _ldapConf[cnt])) {
				_ldapConf[cnt].setPort((String) cData[0].getValue());
			}

			_tmpKey = _serverKey + ".timeout";
			cData = getPropValue(_tmpKey);
			if (_syntaxChecker.checkLdapTimeout(cData, _ldapConf[cnt])) {
				// parseInt runs only after checkLdapTimeout has accepted the value.
				_ldapConf[cnt].setTimeout(Integer.parseInt((String) cData[0]
						.getValue()));
			}

			_tmpKey = _serverKey + ".attr";
			cData = getPropValue(_tmpKey);
			if (_syntaxChecker.checkLdapAttr(cData, _tmpKey)) {
				_ldapConf[cnt].setUserAttr((String) cData[0].getValue());
			}

			_tmpKey = _serverKey + ".basedn";
			cData = getPropValue(_tmpKey);
			if (_syntaxChecker.checkLdapBasedn(cData, _tmpKey)) {
				_ldapConf[cnt].setSearchDN((String) cData[0].getValue());
			}

			_tmpKey = _serverKey + ".retry.interval";
			cData = getPropValue(_tmpKey);
			if (_syntaxChecker.checkLdapRetryInterval(cData, _ldapConf[cnt])) {
				_ldapConf[cnt].setRetryInterval(Integer.parseInt((String) cData[0]
								.getValue()));
			}

			_tmpKey = _serverKey + ".retry.times";
			cData = getPropValue(_tmpKey);
			if (_syntaxChecker.checkLdapRetryTimes(cData, _ldapConf[cnt])) {
				_ldapConf[cnt].setRetryTimes(Integer.parseInt((String) cData[0]
								.getValue()));
			}

			// Looks up the search user ID and password for this server name in the external-auth
			// account store. They are stored only if checkLdapAttestation accepts them.
			try {
				// 外部認証のアカウント情報からID、Passwordを取得
					ExAuthLDAPUtil _exAuth = new ExAuthLDAPUtil();
					
					ExAuthAccount _exAuthAcc = _exAuth
							.returnExAccount(serv);
					
					String userid = _exAuthAcc.getExAuthUserID();
					String passwd = _exAuthAcc.getExAuthPasswd();

					if (_syntaxChecker.checkLdapAttestation(userid, passwd,
							msgArgs)) {
						_ldapConf[cnt].setSearchUserDN(userid);
						_ldapConf[cnt].setSearchUserPassword(passwd);
					}
			} catch (NullPointerException e) {
			} catch (ParamFormException e) {
				_log.putException("getLdapConfigurations", "KAPM15034-E",
						msgArgs);
				if (_cMsg.isDisplay("KAPM15034-E")) {
					System.err.println(_log.getMessageWithID(
							"KAPM15034-E", msgArgs));
				}
				_syntaxChecker.addSyntaxCheckErrorCount();
			} catch (FileFormException e) {
				_log.putException("getLdapConfigurations", "KAPM15034-E",
						msgArgs);
				if (_cMsg.isDisplay("KAPM15034-E")) {
					System.err.println(_log.getMessageWithID(
							"KAPM15034-E", msgArgs));
				}
				_syntaxChecker.addSyntaxCheckErrorCount();
			} catch (HcmdsFileIOException e) {
				_log.putException("getLdapConfigurations", "KAPM15034-E",
						msgArgs);
				if (_cMsg.isDisplay("KAPM15034-E")) {
					System.err.println(_log.getMessageWithID(
							"KAPM15034-E", msgArgs));
				}
				_syntaxChecker.addSyntaxCheckErrorCount();
			}

			if (errcnt == _syntaxChecker.getSyntaxCheckErrorCount()) {
				_log.put("getLdapConfigurations", "KAPM15007-I", msgArgs);
				if (_cMsg.isDisplay("KAPM15007-I")) {
					System.out.println(_log.getMessageWithID(
							"KAPM15007-I", msgArgs));
				}
			} else {
				_log.putException("getLdapConfigurations", "KAPM15008-E",
						msgArgs);
				if (_cMsg.isDisplay("KAPM15008-E")) {
					System.err.println(_log.getMessageWithID(
							"KAPM15008-E", msgArgs));
				}
				// Marks only failing servers. Succeeding LDAP servers keep whatever default code
				// LdapConfiguration has, while the RADIUS path sets 0 explicitly.
				_ldapConf[cnt].setServerErrCode(10);
			}
		}
		// Overwrites the Phase1 count, so getErrorConter now reflects only this Phase2 run.
		setErrorCount(_syntaxChecker.getSyntaxCheckErrorCount());

		if (_syntaxChecker.getSyntaxCheckErrorCount() == 0) {
			_log.put("getLdapConfigurations", "KAPM15004-I", phaseArgs);
			if (_cMsg.isDisplay("KAPM15004-I")) {
				System.out.println(_log.getMessageWithID("KAPM15004-I",
						phaseArgs));
			}
		} else {
			_log.putException("getLdapConfigurations", "KAPM15005-E", phaseArgs);
			if (_cMsg.isDisplay("KAPM15005-E")) {
				System.err.println(_log.getMessageWithID("KAPM15005-E",
						phaseArgs));
			}
		}

		_log.putEnd("getLdapConfigurations", "KAPM15001-I");
		return _ldapConf;
	}

	/**
	 * RADIUSサーバの属性一覧をかえす
	 * 
	 * @return サーバ別RAIDUS属性一覧
	 */
	public RadiusConfiguration[] getRadiusConfigurations() {
		_log.putStart("getRadiusConfigurations", "KAPM15000-I");

		if (_serverName == null || _serverName.length() == 0
				|| _serverType == null || _serverType.length() == 0) {
			// Returns null under the same conditions as the LDAP getter.
			return null;
		}

		HcmdscheckauthSyntaxChecker _syntaxChecker = new HcmdscheckauthSyntaxChecker(
				_cMsg);

		// Server names are split and trimmed the same way as in getLdapConfigurations.
		String[] servers = _serverName.split(",");
		RadiusConfiguration[] _radiusConf = new RadiusConfiguration[servers.length];

		ConfigurationData[] cData = null;
		String[] phaseArgs = new String[] { "Phase2" };
		_log.put("getRadiusConfigurations", "KAPM15003-I", phaseArgs);
		if (_cMsg.isDisplay("KAPM15003-I")) {
			System.out.println(_log.getMessageWithID("KAPM15003-I",
					phaseArgs));
		}
		for (int cnt = 0; cnt < servers.length; cnt++) {

			int errcnt = _syntaxChecker.getSyntaxCheckErrorCount();
			String serv = servers[cnt].trim();
			String[] msgArgs = new String[] { serv };
			_log.put("getRadiusConfigurations", "KAPM15006-I", msgArgs);
			if (_cMsg.isDisplay("KAPM15006-I")) {
				System.out.println(_log.getMessageWithID(
						"KAPM15006-I", msgArgs));
			}

			_radiusConf[cnt] = new RadiusConfiguration();
			String _serverKey = "auth" + "."
					+ _serverType + "." + serv;

			_radiusConf[cnt].setServerName(serv);

			String _tmpKey = _serverKey + ".protocol";
			cData = getPropValue(_tmpKey);
			if (_syntaxChecker.checkRadiusProtocol(cData, _tmpKey)) {
				_radiusConf[cnt].setProtocol((String) cData[0].getValue());
			}

			_tmpKey = _serverKey + ".host";
			cData = getPropValue(_tmpKey);
			if (_syntaxChecker.checkRadiusHost(cData, _tmpKey)) {
				_radiusConf[cnt].setHost((String) cData[0].getValue());
			}

			_tmpKey = _serverKey + ".port";
			cData = getPropValue(_tmpKey);
			if (_syntaxChecker.checkRadiusPort(cData, _radiusConf[cnt])) {
				// The RADIUS port is parsed to an int, while the LDAP port is stored as a string.
				_radiusConf[cnt].setPort(Integer.parseInt((String) cData[0]
						.getValue()));
			}

			_tmpKey = _serverKey + ".timeout";
			cData = getPropValue(_tmpKey);
			if (_syntaxChecker.checkRadiusTimeout(cData, _radiusConf[cnt])) {
				int timeout = Integer.parseInt((String) cData[0].getValue());
				// The configured timeout is in seconds and is stored in milliseconds; for example,
				// 5 becomes 5000.
				_radiusConf[cnt].setTimeout(timeout * 1000);
			}

			_tmpKey = _serverKey + ".retry.times";
			cData = getPropValue(_tmpKey);
			if (_syntaxChecker.checkRadiusRetryTimes(cData, _radiusConf[cnt])) {
				_radiusConf[cnt].setRetry(Integer.parseInt((String) cData[0]
						.getValue()));
			}

			// Separate snapshot for the attribute loop, so the "no NAS attribute" error below is
			// raised only when the attribute checks themselves added no error.
			int attrerrcnt = _syntaxChecker.getSyntaxCheckErrorCount();
			Map attr = new HashMap();
			// RADIUS_ATTRS and PRINT_RADIUS_NAS are indexed together. The first gives the key
			// suffix and map key, the second the name passed to the check. Only values that pass
			// the check enter the map.
			for (int attrcnt = 0; attrcnt < HcmdscheckauthConst.RADIUS_ATTRS.length; attrcnt++) {
				_tmpKey = _serverKey + ".attr" + "."
						+ HcmdscheckauthConst.RADIUS_ATTRS[attrcnt];
				cData = getPropValue(_tmpKey);
				if (_syntaxChecker.checkRadiusNas(cData,
								HcmdscheckauthConst.PRINT_RADIUS_NAS[attrcnt])) {
					attr.put(HcmdscheckauthConst.RADIUS_ATTRS[attrcnt],
									cData[0].getValue());
				}
			}
			// A missing attribute reads as null from the map, and isEmpty treats that the same as
			// an empty value.
			String nasidef = (String) attr.get("NAS-Identifier");
			String nasipaddressf = (String) attr.get("NAS-IP-Address");
			String nasipv6addressf = (String) attr.get("NAS-IPv6-Address");

			// At least one of NAS-Identifier, NAS-IP-Address or NAS-IPv6-Address must be set. If
			// all three are empty and no attribute check failed, one more error is counted for
			// this server.
			if ((attrerrcnt == _syntaxChecker.getSyntaxCheckErrorCount())
					&& (isEmpty(nasidef))
					&& (isEmpty(nasipaddressf))
					&& (isEmpty(nasipv6addressf))) {
				// The message key uses the literal "radius" segment rather than _serverType.
				Object[] msgArgsO = new Object[] { "auth"
								+ ".radius." + serv + ".attr" };
				_log.putException("getRadiusConfigurations", "KAPM15037-E",
						msgArgsO);
				if (_cMsg.isDisplay("KAPM15037-E")) {
					System.err.println(_log.getMessageWithID(
							"KAPM15037-E", msgArgsO));
				}
				_syntaxChecker.addSyntaxCheckErrorCount();
			}

			_radiusConf[cnt].setAttributes(attr);

			try {
					ExAuthRADIUSUtil _exAuth = new ExAuthRADIUSUtil();
					
					ExAuthAccount _exAuthAcc = _exAuth
							.returnExAccount(serv);
					
					String secret = _exAuthAcc.getExAuthSecretKey();
					
					// The shared secret is passed on as UTF-8 bytes.
					byte[] secretBytes = secret.getBytes("UTF-8");
					_radiusConf[cnt].setSecret(secretBytes);
					
					_log.put("getRadiusConfigurations", "KAPM15035-I");

			} catch (NullPointerException e) {
				_log.putException("getRadiusConfigurations", "KAPM15034-E",
						msgArgs);
				if (_cMsg.isDisplay("KAPM15034-E")) {
					System.err.println(_log.getMessageWithID(
							"KAPM15034-E", msgArgs));
				}
				_syntaxChecker.addSyntaxCheckErrorCount();
			} catch (UnsupportedEncodingException e) {
				_log.putException("getRadiusConfigurations", "KAPM15034-E",
						msgArgs);
				if (_cMsg.isDisplay("KAPM15034-E")) {
					System.err.println(_log.getMessageWithID(
							"KAPM15034-E", msgArgs));
				}
				_syntaxChecker.addSyntaxCheckErrorCount();
			} catch (ParamFormException e) {
				_log.putException("getRadiusConfigurations", "KAPM15034-E",
						msgArgs);
				if (_cMsg.isDisplay("KAPM15034-E")) {
					System.err.println(_log.getMessageWithID(
							"KAPM15034-E", msgArgs));
				}
				_syntaxChecker.addSyntaxCheckErrorCount();
			} catch (FileFormException e) {
				_log.putException("getRadiusConfigurations", "KAPM15034-E",
						msgArgs);
				if (_cMsg.isDisplay("KAPM15034-E")) {
					System.err.println(_log.getMessageWithID(
							"KAPM15034-E", msgArgs));
				}
				_syntaxChecker.addSyntaxCheckErrorCount();
			} catch (HcmdsFileIOException e) {
				_log.putException("getRadiusConfigurations", "KAPM15034-E",
						msgArgs);
				if (_cMsg.isDisplay("KAPM15034-E")) {
					System.err.println(_log.getMessageWithID(
							"KAPM15034-E", msgArgs));
				}
				_syntaxChecker.addSyntaxCheckErrorCount();
			}

			if (errcnt == _syntaxChecker.getSyntaxCheckErrorCount()) {
				_log.put("getRadiusConfigurations", "KAPM15007-I", msgArgs);
				if (_cMsg.isDisplay("KAPM15007-I")) {
					System.out.println(_log.getMessageWithID(
							"KAPM15007-I", msgArgs));
				}
				// Any error during this server's checks or secret lookup sets code 10 instead of
				// 0.
				_radiusConf[cnt].setServerErrCode(0);
			} else {
				_log.putException("getRadiusConfigurations", "KAPM15008-E",
						msgArgs);
				if (_cMsg.isDisplay("KAPM15008-E")) {
					System.err.println(_log.getMessageWithID(
							"KAPM15008-E", msgArgs));
				}
				_radiusConf[cnt].setServerErrCode(10);
			}
		}
		// Overwrites the Phase1 count in the same way as the LDAP getter.
		setErrorCount(_syntaxChecker.getSyntaxCheckErrorCount());

		if (_syntaxChecker.getSyntaxCheckErrorCount() == 0) {
			_log.put("getRadiusConfigurations", "KAPM15004-I", phaseArgs);
			if (_cMsg.isDisplay("KAPM15004-I")) {
				System.out.println(_log.getMessageWithID("KAPM15004-I",
						phaseArgs));
			}
		} else {
			_log.putException("getRadiusConfigurations", "KAPM15005-E", phaseArgs);
			if (_cMsg.isDisplay("KAPM15005-E")) {
				System.err.println(_log.getMessageWithID("KAPM15005-E",
						phaseArgs));
			}
		}

		_log.putEnd("getRadiusConfigurations", "KAPM15001-I");
		return _radiusConf;
	}

	/**
	 * 引数kからListオブジェクトのデータを比較し、そのバリューを返す
	 * 
	 * @param k
	 *            設定項目名
	 * @return 設定値
	 */
	private ConfigurationData[] getPropValue(String k) {
		_log.putStart("getPropValue", "KAPM15000-I");
		try {
			String conf = null;
			// Appending "=" stops a key from matching a longer key that merely starts with it;
			// "auth.server.type" does not match "auth.server.typeX=1". Lines with leading spaces
			// before the key never match, but the value is trimmed.
			String key = k + "=";
			List config = new ArrayList();

			// Every line is scanned, so duplicate keys all come back in file order. An empty list
			// or an absent key gives an empty array, not null.
			for (int cnt = 0; cnt < _confData.size(); cnt++) {
				conf = (String) _confData.get(cnt);
				if (conf.startsWith(key)) {
					String v = conf.substring(key.length(), conf.length())
							.trim();
					// The position is recorded as a 1-based line number string; list index 0
					// becomes "1".
					config.add(new ConfigurationData(k, v, Integer
							.toString(cnt + 1)));
					// Marks the line as consumed in the shared list. A second lookup of the same
					// key, such as from a repeated server name or a second Phase2 call, finds
					// nothing.
					_unknownKey.set(cnt, "#");
				}
			}
			return (ConfigurationData[]) config.toArray(new ConfigurationData[0]);
		} finally {
			_log.putEnd("getPropValue", "KAPM15001-I");
		}
	}

	/**
	 * サーバの種類の設定を返す
	 * 
	 * @return 設定ファイル内のauth.server.typeの値(不正な場合はinvalid、またはinternal)
	 */
	public String getServerType() {
		return _serverType;
	}

	/**
	 * auth.server.typeの上書きフラグを返す
	 * 
	 * @return 0:そのまま, -1:上書き
	 */
	int getFlagServerType() {
		// Returns -1 only when the one-argument constructor replaced an invalid type with
		// "internal"; otherwise it returns 0.
		return _flagServerType;
	}

	/**
	 * valの値がnullもしくは空文字か判定する
	 * 
	 * @param val
	 *            対象文字列
	 * @return true:nullもしくは空文字, false:ユーザ指定値または初期値
	 */
	private boolean isEmpty(String val) {
		// Used by the RADIUS NAS attribute check, where a missing map entry comes back as null.
		return (val == null || val.length() == 0);
	}

	/**
	 * 設定ファイル内の不明項目について、一覧表示する
	 */
	void printUnknownKey() {
		// Reports only lines that are neither empty nor starting with "#". That covers comment
		// lines and lines already consumed by getPropValue, so this is meaningful only after both
		// phases have run.
		String lineNo = "";

		for (int cnt = 0; cnt < _unknownKey.size(); cnt++) {
			if (!((String) _unknownKey.get(cnt)).startsWith("#")
					&& !_unknownKey.get(cnt).equals("")) {
				// Converts the 0-based index to the 1-based line number shown in the message.
				lineNo = Integer.toString((cnt + 1));

				String[] msgArgs = new String[] { lineNo };
				// Prints to standard output regardless of the ChoiceMessage settings.
				System.out
						.println(_log.getMessageWithID("KAPM15023-W", msgArgs));
				_log.put("printUnknownKey", "KAPM15023-W", msgArgs);
			}
		}
	}

	/**
	 * エラーカウンタを返す(最大100)
	 * 
	 * @return エラーカウンタ
	 */
	public int getErrorConter() {
		// Caps the reported count, so 150 errors come back as 100, while the stored count itself
		// stays unchanged.
		if (_errorCount > 100) {
			return 100;
		}
		return _errorCount;
	}

	/**
	 * エラーカウンタを設定
	 * @param errorCount
	 */
	public void setErrorCount(int errorCount) {
		// Replaces the count rather than adding to it. Each phase calls this, so only the latest
		// phase's count is kept.
		_errorCount = errorCount;
	}
}
