/*
 * Parses and validates the command line of the LDAP reference-user command into one of three
 * accepted shapes: register, delete or list. The constructor first passes the raw arguments to
 * CommandArgument. It then fills the supported and special option sets, asks the base class to
 * parse the special options, and finally checks the resulting option map, so the order of those
 * steps matters. Each failure surfaces as InvalidOptionException, which the command's execute
 * method turns into exit status 1 and a usage line.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsldapuser;

import com.elbelio.truenorth.HiCommand.Base.Common.CommandArgument;
import com.elbelio.truenorth.HiCommand.Base.Common.InvalidOptionException;

/**
 *
 *  <p>
 *  hcmdsldapuserコマンドの引数を保持するクラスです。
 *  </p>
 *
 */
public class HcmdsLdapUserArgument extends CommandArgument {

    /**
     * Class name given to the logger so its entries identify this argument parser.
     */
    private static final String cName = "hcmdsldapuserargument";

    /**
     * ログ　クラス
     */
    private static hcmdsldapuserLogger logger = new hcmdsldapuserLogger(cName);

    /**
     * 登録オプション
     */
    static final String OPT_SET = "set";

    /**
     * 参照用ユーザID
     */
    static final String OPT_ID = "id";

    /**
     * パスワード
     */
    static final String OPT_PASS = "pass";

    /**
     * 削除オプション
     */
    static final String OPT_DELETE = "delete";

    /**
     * 対象サーバ名
     */
    static final String OPT_NAME = "name";

    /**
     * リストオプション
     */
    static final String OPT_LIST = "list";


    /**
     * コンストラクタ
     * 
     * @param args コマンドライン引数         
     * @exception InvalidOptionException オプション解析エラー
     */
    public HcmdsLdapUserArgument(String[] args) throws InvalidOptionException {
        // スーパークラスのコンストラクタを呼び出す
        super(args);

        // Start and end entries bracket the whole constructor, and the finally block writes the
        // end entry even when validation throws.
        logger.putStart("HcmdsLdapUserArgument",
                        "KAPM05260-I");

        // setSupportOption must run first, because parseSpecialOption and checkOption both read
        // the option sets it fills.
        try {
            // サポートしているオプションを設定する。
            setSupportOption();

            // 特殊オプションをパースできたかチェックする。
            if (!parseSpecialOption()) {
                logger.putException("HcmdsLdapUserArgument",
                                    "KAPM05262-E");
                // The thrown exception carries the text of KAPM05262-E, but execute still prints
                // KAPM05252-E for it.
                throw new InvalidOptionException(
                        logger.getMessageWithID("KAPM05262-E"));
            }

            // オプションをチェックする。
            checkOption(args);
        } finally {
            logger.putEnd("HcmdsLdapUserArgument",
                          "KAPM05261-I");
        }
    }


    /**
     * オプションをチェックします。
     * 
     * @param args コマンドライン引数
     * @exception InvalidOptionException オプションエラー
     */
    public void checkOption(String[] args) throws InvalidOptionException {

        // ログ出力
        logger.putStart("checkOption",
                        "KAPM05260-I");

        // Exactly one of three combinations is accepted, and each boolean records only whether the
        // key is in the option map, not its value; autoOpt tracks the id option.
        try {
            // 指定されているオプションの確認
            boolean setOpt = _optionAndValue.containsKey(OPT_SET);
            boolean autoOpt = _optionAndValue.containsKey(OPT_ID);
            boolean passOpt = _optionAndValue.containsKey(OPT_PASS);
            boolean nameOpt = _optionAndValue.containsKey(OPT_NAME);
            boolean delOpt = _optionAndValue.containsKey(OPT_DELETE);
            boolean listOpt = _optionAndValue.containsKey(OPT_LIST);

            // 登録オプションのチェック
            if (setOpt && this.getOptionValue(OPT_SET) == null
                    && autoOpt && passOpt && nameOpt
                    && !delOpt && !listOpt) {

                //参照用ID
                String dn = this.getOptionValue(OPT_ID);
                // The register branch is reached only when set has no value, id, pass and name are
                // all present, and neither delete nor list is. For example, set id=cn=admin pass=p
                // name=S1 passes, while adding delete falls to the final error. A null or
                // zero-length value is rejected the same way as a missing one.
                if (dn == null || dn.length() == 0) {
                    logger.putException("checkOption",
                                        "KAPM05252-E");
                    throw new InvalidOptionException(
                            logger.getMessageWithID("KAPM05252-E"));
                }

                // パスワードのパラメータチェック
                String pass = this.getOptionValue(OPT_PASS);
                if (pass == null || pass.length() == 0) {
                    logger.putException("checkOption",
                                        "KAPM05252-E");
                    throw new InvalidOptionException(
                            logger.getMessageWithID("KAPM05252-E"));
                }

                // 対象サーバ名のパラメータチェック
                String name = this.getOptionValue(OPT_NAME);
                if (name == null || name.length() == 0) {
                    logger.putException("checkOption",
                                        "KAPM05252-E");
                    throw new InvalidOptionException(
                            logger.getMessageWithID("KAPM05252-E"));
                }
            }
            // 削除オプションのチェック
            else if (!setOpt && !autoOpt && !passOpt && nameOpt
                    && delOpt && (getOptionValue(OPT_DELETE) == null
                    && !listOpt)) {

                // 対象サーバ名のパラメータチェック
                String name = this.getOptionValue(OPT_NAME);
                // Delete accepts only delete, without a value, plus name; any set, id, pass or
                // list makes the combination fall through to the error branch.
                if (name == null || name.length() == 0) {
                    logger.putException("checkOption",
                                        "KAPM05252-E");
                    throw new InvalidOptionException(
                            logger.getMessageWithID("KAPM05252-E"));
                }
            }
            // リストオプションのチェック
            else if (!setOpt && !autoOpt && !passOpt
                    && !nameOpt && !delOpt && listOpt
                    && getOptionValue(OPT_LIST) == null) {
                // OK
            } else {
                // 上記の条件に外れていればエラー
                logger.putException("checkOption",
                                    "KAPM05252-E");
                // Any other mix ends here, for example list together with name, and unlike the
                // checks above this exception is built without a message.
                throw new InvalidOptionException();
            }
        } finally {
            logger.putEnd("checkOption",
                          "KAPM05261-I");
        }
    }

   
    /**
     * オプションを設定します。
     */
    public void setSupportOption() {

        logger.putStart("setSupportOption",
                        "KAPM05260-I");

        try {
            // サポートしているオプションを設定します。
            _supportOptions.add(OPT_SET);
            _supportOptions.add(OPT_ID);
            _supportOptions.add(OPT_PASS);
            _supportOptions.add(OPT_DELETE);
            _supportOptions.add(OPT_NAME);
            _supportOptions.add(OPT_LIST);
            // id and pass are also added to _specialOptions, which is filled before the
            // constructor calls parseSpecialOption.
            _specialOptions.add(OPT_ID);
            _specialOptions.add(OPT_PASS);
        } finally {
            logger.putEnd("setSupportOption",
                          "KAPM05261-I");
        }
    }
}
