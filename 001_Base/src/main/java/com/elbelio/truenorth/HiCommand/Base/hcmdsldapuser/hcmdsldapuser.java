/*
 * Runs the LDAP reference-user command: main builds an instance, delegates to execute and passes
 * its result to System.exit. execute validates the arguments through HcmdsLdapUserArgument. It
 * then dispatches on which of set, delete or list was given to an ExAuthLDAPUtil call, printing a
 * message for each outcome. The server name ALL switches set and delete to operate on every
 * registered server. Outcomes map to exit status 0 for success, 1 for option errors, 3 when
 * nothing is registered, and 255 for file or unexpected failures.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsldapuser;

import com.elbelio.truenorth.HiCommand.Base.Common.CommandLine;
import com.elbelio.truenorth.HiCommand.Base.Common.InvalidOptionException;
import com.elbelio.truenorth.HiCommand.Base.ExternalAuth.ExAuthAccount;
import com.elbelio.truenorth.HiCommand.Base.ExternalAuth.ExAuthLDAPUtil;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.FileFormException;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.HcmdsFileIOException;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.ParamFormException;

/**
 * <p>
 *  このクラスは、hcmdsldapuserコマンドのメインを実装します。
 * </p>
 */
public class hcmdsldapuser {

    /**
     * クラス名
     */
    private static final String cName = "hcmdsldapuser";

    /**
     * ログ
     */
    static hcmdsldapuserLogger logger = new hcmdsldapuserLogger(cName);

    /**
     * 正常終了
     */
    private static final int NORMAL_END = 0;

    /**
     * エラー終了
     */
    private static final int INVALID_OPT = 1;
    private static final int PATTERN_NOT_MATCH = 2;

    /**
     * 未登録エラー
     */
    private static final int SERVER_NOT_REGIST = 3;

    /**
     * 異常終了
     */
    private static final int INTERNAL_ERROR = 255;

    // 対象サーバ名がALLの時、登録済みの全サーバを対象とする
    final String PARAM_ALL = "ALL";

    /**
     * 暗号化ファイルパス
     */
    String encfilepath = null;

    /**
     * メイン
     * 
     * @param args コマンドライン引数
     */
    public static void main(String[] args) {

        // ファンクションコードの「main」をセットします。
        String functionCode = "main";

        // The method start entry and the command started message are logged before any argument is
        // examined.
        logger.putStart(functionCode, "KAPM05260-I");
        logger.put(functionCode, "KAPM05258-I");

        int returnCode = NORMAL_END;
        // Argument handling lives in the instance method execute, so main only maps its result to
        // the process exit status.
        hcmdsldapuser auth = new hcmdsldapuser();

        // 実処理へ移譲
        returnCode = auth.execute(args);

        logger.put(functionCode, "KAPM05261-I");
        logger.put(functionCode, "KAPM05259-I");
        // System.exit ends the JVM with the value from execute, for example 3 when a named server
        // is not registered.
        System.exit(returnCode);
    }


    /**
     * コマンドライン引数を解析し、参照用ユーザ情報の登録・削除・一覧表示を行います。<br>
     * 
     * @param args コマンド引数
     * @return コマンド終了ステータス値
     */
    public int execute(String[] args) {

        // ファンクション・コードの"execute"をセットします。
        String functionCode = "execute";
        logger.putStart(functionCode, "KAPM05260-I");

        //戻り値のコマンド終了ステータス値を初期化します。
        int returnCode = NORMAL_END;

        // 外部認証アカウントのインスタンス
        ExAuthAccount taa = new ExAuthAccount();

        // These stay null until parsing succeeds; id and pass are null for delete and list, and
        // only the set branch reads them.
        HcmdsLdapUserArgument hla = null;
        String name = null;
        String id = null;
        String pass = null;

        // 外部認証LDAPユーティリティのインスタンス
        ExAuthLDAPUtil laif = null;

        String[] names = null;

        try {
            // コマンド引数クラスのインスタンスを生成します。
            hla = new HcmdsLdapUserArgument(args);

            // 参照用ID情報を取得します。
            id = hla.getOptionValue(HcmdsLdapUserArgument.OPT_ID);

            // パスワードを取得します。
            pass = hla.getOptionValue(HcmdsLdapUserArgument.OPT_PASS);

            // 対象サーバ名を取得します。
            name = hla.getOptionValue(HcmdsLdapUserArgument.OPT_NAME);
            // 外部連携認証ユーティリティのインスタンスを生成します。
            laif = new ExAuthLDAPUtil();

            // setオプションが指定されているかを判断します。
            if (hla.isSetOption(HcmdsLdapUserArgument.OPT_SET)) {
                // checkOption guarantees that name, id and pass are non-empty here, so the ALL
                // comparison below never meets a null. That comparison is case-sensitive, so a
                // name such as all is handled as a single server called all.
                taa.setExAuthServer(name);

                taa.setExAuthUserID(id);
                taa.setExAuthPasswd(pass);

                // 全ての登録情報にIDおよびパスワードを登録する場合
                if (name.equals(PARAM_ALL)) {

                    // すべてのサーバに対してユーザIDとパスワードを登録します
                    if (!laif.writeAll(taa)) {
                        // エラーの場合
                        logger.putException(functionCode, "KAPM05263-W");
                        // A false result from writeAll is reported as nothing registered and
                        // returns 3 at once; the finally block still writes the end entry.
                        System.out.println(logger.getMessageWithID("KAPM05263-W"));
                        // 対象サーバ未登録エラーで終了
                        return SERVER_NOT_REGIST;
                    }
                    else {
                        // 正常処理の場合
                        logger.put(functionCode, "KAPM05250-I");
                        System.out.println(logger.getMessageWithID("KAPM05250-I"));
                    }
                }
                else { // サーバ名の指定がある場合

                    // 指定されたサーバに登録します。
                    laif.addExAuthAccount(taa);
                    // No result from addExAuthAccount is checked here, so the success message
                    // follows unless it throws one of the exceptions caught below.
                    logger.put(functionCode, "KAPM05250-I");
                    System.out.println(logger.getMessageWithID("KAPM05250-I"));
                }

            }
            else {
                // delete情報設定、実行します。
                if (hla.isSetOption(HcmdsLdapUserArgument.OPT_DELETE)) {

                    // 全ての登録情報を削除の場合
                    if (name.equals(PARAM_ALL)) {
                        // 認証用ファイルの全ての情報を削除します。
                        laif.callDeleteAll();

                        // Completion is reported once callDeleteAll returns; only an exception
                        // changes the outcome.
                        logger.put(functionCode, "KAPM05251-I");
                        System.out.println(logger.getMessageWithID("KAPM05251-I"));

                    }
                    else { // サーバ名の指定がある場合
                        // 指定されたサーバ情報を削除します
                        if (laif.deleteExAuthAccount(name) == false) {
                            // 対象サーバ未登録エラーで終了します
                            logger.putException(functionCode, "KAPM05263-W");
                            System.out.println(logger.getMessageWithID("KAPM05263-W"));
                            // Unlike the set path, an unknown single server sets the status and
                            // falls through to the normal return, still passing through the
                            // finally block.
                            returnCode = SERVER_NOT_REGIST;
                        }
                        else {
                            // 正常処理の場合
                            logger.put(functionCode, "KAPM05251-I");
                            System.out.println(logger.getMessageWithID("KAPM05251-I"));

                        }
                    }
                }
                else {
                    // list情報設定、実行します。
                    if (hla.isSetOption(HcmdsLdapUserArgument.OPT_LIST)) {
                        // サーバ情報を取得します。
                        names = laif.getExAuthServerNames();
                        // A null array means no server is registered and yields status 3, while an
                        // empty array prints only the header line.
                        if (names == null) {
                            // サーバ未登録エラーで終了します。
                            logger.putException(functionCode, "KAPM05266-W");
                            System.out.println(logger.getMessageWithID("KAPM05266-W"));
                            returnCode = SERVER_NOT_REGIST;
                        }
                        else {
                            // リスト情報の場合
                            System.out.println("[ServerName]");
                            // Each registered server name is printed on its own line under the
                            // header.
                            for (int i = 0; i < names.length; i++) {
                                System.out.println(names[i]);
                            }
                        }
                    }
                    else {
                        // optionがおかしい場合
                        throw new InvalidOptionException();
                    }
                }
            }
        }
        catch (InvalidOptionException innerException) {
            // オプション解析エラーの場合の処理です。
            logger.putException(functionCode, "KAPM05252-E");
            // Option errors print the invalid-option message followed by the usage text and return
            // 1.
            System.out.println(logger.getMessageWithID("KAPM05252-E"));

            // 使用法の表示
            System.out.println(getUsage());
            return INVALID_OPT;

        }
        catch (FileFormException e) {
            // File format and parameter format failures log KAPM05264-E with the stack trace but
            // show the user only the generic internal-error message, returning 255.
            logger.putException(functionCode, "KAPM05264-E");
            logger.putStackTrace(functionCode, e);

            System.out.println(logger.getMessageWithID("KAPM05255-E"));
            // 内部エラーで終了します
            return INTERNAL_ERROR;
        }
        catch (ParamFormException e) {
            logger.putException(functionCode, "KAPM05264-E");
            logger.putStackTrace(functionCode, e);

            System.out.println(logger.getMessageWithID("KAPM05255-E"));
            // 内部エラーで終了します
            return INTERNAL_ERROR;
        }
        catch (HcmdsFileIOException e) {
            // File I/O failures differ only in the logged ID, KAPM05265-E.
            logger.putException(functionCode, "KAPM05265-E");
            logger.putStackTrace(functionCode, e);

            System.out.println(logger.getMessageWithID("KAPM05255-E"));
            // 内部エラーで終了します
            return INTERNAL_ERROR;
        }
        catch (Exception e) {
            // 不正例外エラーの場合の処理です。
            logger.putException(functionCode, "KAPM05256-E");
            // Catch-all for anything not matched above, including runtime exceptions; it must stay
            // last, because Java rejects a catch for a subclass placed after its superclass.
            logger.putStackTrace(functionCode, e);

            System.out.println(logger.getMessageWithID("KAPM05256-E"));
            // 不正例外エラーで終了します
            return INTERNAL_ERROR;
        }
        finally {
            // Runs on every return path above, so each execute call writes its end entry.
            logger.putEnd(functionCode, "KAPM05261-I");
        }
        // 正常終了の場合の処理です。
        // 正常終了のコマンド終了ステータス値を返します。
        return returnCode;
    }

    
    //ヘルプ文
    private String getUsage() {
        // オプションの区切り文字を取得します。
        String quatoOpt = CommandLine.getDelimiter();

        // Builds a one-line usage string; with a delimiter of '-' it reads usage: hcmdsldapuser
        // {{-set -id UserDN -pass Password | -delete} -name ServerName | -list }.
        StringBuffer sb = new StringBuffer();
        sb.append("usage: ");
        sb.append(cName);
        sb.append(" {");
        //        登録オプション
        sb.append("{" + quatoOpt + HcmdsLdapUserArgument.OPT_SET + " ");
        //        参照用ID
        sb.append(quatoOpt + HcmdsLdapUserArgument.OPT_ID + " UserDN ");
        //        照合用パスワード
        sb.append(quatoOpt + HcmdsLdapUserArgument.OPT_PASS + " Password | ");
        //        削除オプション
        sb.append(quatoOpt + HcmdsLdapUserArgument.OPT_DELETE + "} ");
        //        対象サーバ名
        sb.append(quatoOpt + HcmdsLdapUserArgument.OPT_NAME + " ServerName | ");
        //        リストオプション
        sb.append(quatoOpt + HcmdsLdapUserArgument.OPT_LIST + " }");
   
        return sb.toString();
    }

}
