/*
 * Runs a command-line check that reads the external authentication settings file under hcmds.home
 * and tries to authenticate one user against the configured LDAP or RADIUS servers, reporting the
 * outcome as the process exit code. main logs start and end around execute and hands its result to
 * System.exit. execute parses options through HcmdscheckauthArgs and reads the file lines through
 * HcmdscheckauthFile. It passes those lines to AuthServerGenerator for the server type and
 * per-server settings, and only when no syntax errors were counted does it pass those settings to
 * AuthServerConnecter. Exceptions raised inside execute are caught and turned into numeric codes
 * from HcmdscheckauthConst.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdscheckauth;

import com.elbelio.truenorth.HiCommand.Base.Common.ChoiceMessage;
import com.elbelio.truenorth.HiCommand.Base.Common.CommandLine;
import com.elbelio.truenorth.HiCommand.Base.Common.InvalidOptionException;
import com.elbelio.truenorth.HiCommand.Base.Common.hcmdsProperties;
import com.elbelio.truenorth.HiCommand.Base.User.LdapConfiguration;
import com.elbelio.truenorth.HiCommand.Base.User.RadiusConfiguration;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.NotSethcmdshomeException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class Hcmdscheckauth {

	//クラス名
	private static final String CLASS_NAME = "Hcmdscheckauth";

	/**
	 * One static logger shared by main and execute; every message ID written through it is
	 * resolved by HcmdscheckauthLogger.
	 */
	private static HcmdscheckauthLogger _log = new HcmdscheckauthLogger(CLASS_NAME);

	/**
	 * Supplies the message contents that each ChoiceMessage built in execute uses to decide which
	 * message IDs are shown at the chosen output level.
	 */
	private static HcmdscheckauthPrintMessage _print = new HcmdscheckauthPrintMessage();

	/**
	 * <H3> main メソッドです。</H3>
	 * <P>
	 * @param	args String[]
	 * @return	なし
	 * </P>
	 */
	public static void main(String args[])
	{
		String METHOD_NAME = "main";

		_log.putStart(METHOD_NAME, "KAPM15000-I");
		int retCode = 0;

		//実行開始メッセージ
		_log.put(METHOD_NAME, "KAPM15002-I");

		// A fresh instance runs the check, and its return value becomes the process exit status
		// below, so both closing log entries are written before the JVM exits.
		retCode = (new Hcmdscheckauth()).execute(args);

		//実行終了メッセージ
		_log.put(METHOD_NAME, "KAPM15015-I");
		_log.putEnd(METHOD_NAME, "KAPM15001-I");

		//コマンドの終了時返り値は　execute メソッドの return 値
		System.exit(retCode);
	}

	/**
	 * <H3> execute メソッドです。</H3>
	 * <P>
	 * execute メソッド<br>
	 * コマンドの実行によって、認証サーバに対して指定ユーザの認証を実施し、
	 * その結果を出力する
	 *
	 * </P>
	 * @param	args String[]
	 * @return	int
	 * </P>
	 */
	public int execute(String args[])
	{
		_log.putStart("execute", "KAPM15000-I");
		try {

			//引数情報
			HcmdscheckauthArgs	checkArg = null;
			// 認証サーバー種別
			String  type = null;
			//ユーザID格納バッファ
			String  id = null;
			//パスワード格納バッファ
			String  pwd = null;
			//出力レベル
			String level = null;
			//hcmds.home
			String homePath = null;
			//exauth.properties の項目内容を格納
			List    itemList = null;
			//LDAPサーバの設定情報
			LdapConfiguration ldapConf[] = null;
			//RADIUSサーバの設定情報
			RadiusConfiguration radiusConf[] = null;
			//exauth.propertiesの情報取得クラス
			HcmdscheckauthFile	propFile = null;
			//認証サーバ設定生成クラス
			AuthServerGenerator  authServer = null;
			// 出力選択クラス
			ChoiceMessage sPrint= null;
			//認証サーバ接続クラス
			AuthServerConnecter  connecter = null;

			//1.コマンド行引数の読取りを行う。
			//引数の指定が不正な場合（オプションが不正）には InvalidOptionException となる。
			checkArg = new HcmdscheckauthArgs(args);

			//オプションパラメータのユーザIDを取得
			//idが優先
			id = null;
			// id wins over user, but HcmdscheckauthArgs already rejects giving both or neither, so
			// exactly one of these branches assigns id.
			if ( checkArg.isSetOption(HcmdscheckauthConst.ID) ) {
				id = checkArg.getOptionValue(HcmdscheckauthConst.ID);
			}
			else if ( checkArg.isSetOption(HcmdscheckauthConst.USER) ) {
				id = checkArg.getOptionValue(HcmdscheckauthConst.USER);
			}
			//オプションパラメータのパスワード
			pwd = checkArg.getOptionValue(HcmdscheckauthConst.PASS);
			//summary 指定の有無で出力レベルを決める
			//クラス生成時にチェック済み
			if ( checkArg.isSetOption(HcmdscheckauthConst.SUMMARY) ){
				// The level string is "10" with summary and "20" without; ChoiceMessage uses it to
				// filter which messages reach System.err.
				level = HcmdscheckauthConst.LEVEL_SUMMARY;
			}
			else{
				level = HcmdscheckauthConst.LEVEL_DETAIL;
			}

			//2.hcmds.home を取得し、設定ファイル（exauth.properties）の読込みクラスを生成する。
			homePath = hcmdsProperties.getServerInstance().getProperty("hcmds.home");
			// An unset or empty hcmds.home stops the run before any path is built, because the
			// settings file path is hcmds.home followed by /conf/exauth.properties; the catch
			// below maps this to 255.
			if (homePath == null || homePath.length() == 0) {
				throw new NotSethcmdshomeException(homePath);
			}
			propFile = new HcmdscheckauthFile(homePath);

			//3.exauth.propertiesを1行ずつ読込む。
			itemList = propFile.readConfig();

			//出力選択クラスのインスタンス生成
			sPrint = new ChoiceMessage(level, _print.getContents());

			// 認証サーバ種別の取得
			authServer = new AuthServerGenerator(itemList,sPrint);
			// The type is compared with "internal", "invalid", "ldap" and "radius" in that order;
			// any other value ends in the generic catch with 255.
			type = authServer.getServerType();

			//4.認証サーバ種別（auth.server.type）を判定する。
			if ( type.equals(HcmdscheckauthConst.AUTH_TYPE_LOCAL) ) {
				//KAPM15018-E
				if (sPrint.isDisplay("KAPM15018-E")) {
					System.err.println(_log.getMessageWithID("KAPM15018-E"));
				}
				_log.putException("execute", "KAPM15018-E");
				// The internal type returns 253 without contacting any server.
				return HcmdscheckauthConst.INTERNAL_END;
			}
			else if ( type.equals(HcmdscheckauthConst.AUTH_TYPE_UNKNOWN) ) {
				//KAPM15043-E
				if (sPrint.isDisplay("KAPM15043-E")) {
					System.err.println(_log.getMessageWithID("KAPM15043-E"));
				}
				_log.putException("execute", "KAPM15043-E");
				return HcmdscheckauthConst.AUTH_TYPE_SERVER_ERROR;
			}
			//構文エラーが1つでもあれば、終了する
			else if (authServer.getErrorConter() != 0) {
				//KAPM15044-E
				if (sPrint.isDisplay("KAPM15044-E")) {
					System.err.println(_log.getMessageWithID("KAPM15044-E"));
				}
				_log.putException("execute", "KAPM15044-E");

				// A nonzero syntax error count at this point returns 252, the same code as an
				// unknown server type.
				return HcmdscheckauthConst.AUTH_TYPE_SERVER_ERROR;//252;
			}
			else {
				if ( type.equals( HcmdscheckauthConst.AUTH_TYPE_LDAP) ) {
					ldapConf = authServer.getLdapConfigurations();
				}
				else if ( type.equals( HcmdscheckauthConst.AUTH_TYPE_RADIUS) ) {
					radiusConf = authServer.getRadiusConfigurations();
				}
				else {
					// A type outside the four known values is thrown as a plain Exception so that
					// the generic catch logs KAPM15031-E and returns 255.
					throw new Exception(type);
				}
			}
			
			//KAPM15023-W
			if (sPrint.isDisplay("KAPM15023-W")) {
				// Unknown keys are printed only when the current output level allows the
				// KAPM15023-W warning.
				authServer.printUnknownKey();
			}
			
			// The counter is read again after the configurations were fetched; a nonzero value is
			// returned as the exit code itself, so three counted errors give exit status 3.
			int errCount = authServer.getErrorConter();
			if (errCount != 0) {
				//KAPM15042-E
				if (sPrint.isDisplay("KAPM15042-E")) {
					StringBuffer detailMSG = new StringBuffer();
					
					//ldapConfでループを回し追加
					if (ldapConf != null) {
						for (int i = 0; i < ldapConf.length; i++) {
							// Only servers with error code 10 are listed, each preceded by ", ",
							// and substring(2) drops the first separator, so servers a and b yield
							// "a, b".
							if (ldapConf[i].getServerErrCode() == 10) {
								detailMSG.append(", ");
								detailMSG.append(ldapConf[i].getServerName());
							}
						}
					}
						
					//radiusConfでループを回し追加
					if (radiusConf != null) {
						for (int i = 0; i < radiusConf.length; i++) {
							if (radiusConf[i].getServerErrCode() == 10) {
								detailMSG.append(", ");
								detailMSG.append(radiusConf[i].getServerName());
							}
						}
					}

					String[] errorServerName = new String[1];
					errorServerName[0] = detailMSG.toString().substring(2);	
					
					//KAPM15042-E
					if (sPrint.isDisplay("KAPM15042-E")) {
						System.err.println(_log.getMessageWithID("KAPM15042-E", errorServerName));
					}
					_log.putException("execute", "KAPM15042-E", errorServerName);
				}
				// 返値: 構文エラーの数
				return errCount;
			}
			else {
				//5.該当する認証サーバに対して指定のユーザ名とパスワードの認証を行う。
				
				//認証を実施
				//接続クラスのインスタンス生成
				connecter = new AuthServerConnecter(id,pwd,sPrint);
				//認証処理
				if ( type.equals( HcmdscheckauthConst.AUTH_TYPE_LDAP) ) {
					// The connector's result is returned unchanged as the exit code.
					return connecter.connectLdap(ldapConf);
				}
				else if ( type.equals( HcmdscheckauthConst.AUTH_TYPE_RADIUS) ) {
					return connecter.connectRadius(radiusConf);
				}
				else {
					throw new Exception(type);
				}
			}

		} catch(FileNotFoundException e) {
			//KAPM15049-E
			String[] fileName = new String[1];
			fileName[0] = HcmdscheckauthConst.FILE_NAME_EXAUTH;
			// FileNotFoundException is caught before IOException because it is a subclass; in the
			// reverse order this branch could never run and the missing file would be reported as
			// KAPM15031-E.
			System.err.println(_log.getMessageWithID("KAPM15049-E", fileName));
			_log.putException("execute", "KAPM15049-E", e);
			return HcmdscheckauthConst.FAILED;
		} catch(InvalidOptionException ioe) {
			//引数の指定が不正な場合（オプションが不正）
			System.err.println(ioe.getMessage());
			System.out.println(getUsage());
			// Option errors print the parser's message to System.err and the usage text to
			// System.out, then return 254.
			return HcmdscheckauthConst.OPTION_ERROR;
		} catch(NotSethcmdshomeException e) {
			_log.putException("execute", "KAPM15029-E", e);
			System.err.println(_log.getMessageWithID("KAPM15029-E"));
			// A missing hcmds.home is reported as KAPM15029-E and returns 255.
			return HcmdscheckauthConst.FAILED;
		} catch(IOException e) {
			_log.putException("execute", "KAPM15031-E", e);
			System.err.println(_log.getMessageWithID("KAPM15031-E"));
			return HcmdscheckauthConst.FAILED;
		} catch(Exception e) {
			_log.putException("execute", "KAPM15031-E", e);
			System.err.println(_log.getMessageWithID("KAPM15031-E"));
			return HcmdscheckauthConst.FAILED;
		} finally {
			// Runs on every path, including the returns inside try, so each execute start entry
			// gets a matching end entry.
			_log.putEnd("execute", "KAPM15001-I");
		}
	} //end execute

	/**
	 * getUsage メソッド<br>
	 * 使用法を表示する。
	 * </P>
	 * @param	引数なし
	 * @return	usage 情報の文字列
	 * </P>
	 */
	private String getUsage() {
		// Builds the usage line from the platform's option delimiter; with a delimiter of "-" the
		// result is "usage: hcmdscheckauth -user UserName -pass Password [-summary]", and the id
		// option is not listed.
		String delimiter = CommandLine.getDelimiter();
		StringBuffer usage = new StringBuffer();
		usage.append("usage: ");
		usage.append("hcmdscheckauth");
		usage.append(" ");
		usage.append(delimiter);
		usage.append(HcmdscheckauthConst.USER);
		usage.append(" ");
		usage.append("UserName");
		usage.append(" ");
		usage.append(delimiter);
		usage.append(HcmdscheckauthConst.PASS);
		usage.append(" ");
		usage.append("Password");
		usage.append(" ");
		usage.append("[");
		usage.append(delimiter);
		usage.append(HcmdscheckauthConst.SUMMARY);
		usage.append("]");

		String strUsage = usage.toString();
		return strUsage;
	}
} //end class Hcmdscheckauth
