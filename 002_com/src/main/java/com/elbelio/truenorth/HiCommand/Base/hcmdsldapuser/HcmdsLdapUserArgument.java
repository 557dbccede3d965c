/*
 * Parses and validates the arguments of the external authentication server command. The
 * constructor hands the raw array to CommandArgument, registers the accepted and special options,
 * and runs parseSpecialOption and then checkOption. checkOption reads the parsed map
 * _optionAndValue and accepts exactly three shapes: set with a user ID or DN, a password and a
 * server name; delete with a server name; or list alone. Any other mix, or an empty required
 * value, ends in InvalidOptionException, so a constructed object always holds one of these shapes.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsldapuser;

import com.elbelio.truenorth.HiCommand.Base.Common.CommandArgument;
import com.elbelio.truenorth.HiCommand.Base.Common.InvalidOptionException;

/**
 * External authenticationサーバ情報管理コマンド引数Class<br>
 */
public class HcmdsLdapUserArgument extends CommandArgument
{
    private static final String __CNAME__ = "hcmdsldapuserargument";
    // ログ取得関連の変数
    private static hcmdsldapuserLogger logger = new hcmdsldapuserLogger( __CNAME__ );
    // 各オプションを保持する変数
    static final String OPT_SET = "set";
    static final String OPT_ID = "id";
    static final String OPT_DN = "dn";
    static final String OPT_PASS = "pass";
    static final String OPT_DELETE = "delete";
    static final String OPT_NAME = "name";
    static final String OPT_LIST = "list";

    /**
     * コンストラクタ<br>
     * 
     * @param argument
     *            external authenticationサーバ情報管理コマンド解析対象
     * @exception InvalidOptionException
     *                オプションが不正の場合
     */
    public HcmdsLdapUserArgument( String[] argument )
        throws InvalidOptionException
    {
    	super( argument );
        logger.putStart( "HcmdsLdapUserArgument", "KAPM05260-I" );
        try
        {
            // Fills the supported and special option sets before parseSpecialOption is called.
            setSupportOption();

            // A false result from parseSpecialOption is reported as KAPM05262-E, which is a
            // different ID from the KAPM05252-E that checkOption uses for bad combinations.
            if (!parseSpecialOption())
            {
                logger.putException( "HcmdsLdapUserArgument", "KAPM05262-E" );
                throw new InvalidOptionException( logger.getMessageWithID( "KAPM05262-E" ) );
            }

            checkOption( argument );
        }
        finally
        {
            // Sits in finally so that the end entry is logged even when one of the checks throws.
            logger.putEnd( "HcmdsLdapUserArgument", "KAPM05261-I" );
        }
    }

    /**
     * 引数チェック<br>
     * 
     * @exception InvalidOptionException
     *                オプションチェック時に問題が出た場合
     */
    public void checkOption( String[] argument )
        throws InvalidOptionException
    {
        logger.putStart( "checkOption", "KAPM05260-I" );
        // Set only when dn stands in for id in a set command, so that the value is later read from
        // the dn key.
        boolean usedn = false;
        try
        {
            // The presence flags are taken once from the parsed map. The branches below test only
            // these flags and the option values.
            boolean isSetSet = _optionAndValue.containsKey( OPT_SET );
            boolean isSetId = _optionAndValue.containsKey( OPT_ID );
            boolean isSetDn = _optionAndValue.containsKey( OPT_DN );
            boolean isSetPass = _optionAndValue.containsKey( OPT_PASS );
            boolean isSetName = _optionAndValue.containsKey( OPT_NAME );
            boolean isSetDel = _optionAndValue.containsKey( OPT_DELETE );
            boolean isSetList = _optionAndValue.containsKey( OPT_LIST );

            /* id と dn は同時に指定できない */
            if ((isSetId == true) && (isSetDn == true))
            {
                // Giving both id and dn is rejected before any branch is chosen, whatever the
                // other options are.
                throw new InvalidOptionException( logger.getMessageWithID( "KAPM05252-E" ) );
            }
            // With set, dn is folded into the id flag so that the single set branch covers both
            // forms. For example, set, dn cn=admin, pass secret, name srv1 passes as if id were
            // given, and cn=admin is read from the dn key. Without set the dn flag stays true,
            // which sends delete or list given with dn to the final rejection.
            if ((isSetSet == true) && (isSetDn == true))
            {
                isSetId = true;
                isSetDn = false;
                usedn = true;
            }

            String id = null;
            String pass = null;

            // The set branch requires set with no value of its own, an id or dn, pass and name,
            // and neither delete nor list. Each of the three values must then be non-null and
            // non-empty.
            if ((isSetSet == true) && (getOptionValue( OPT_SET ) == null)
                && ((isSetId == true) && (isSetPass == true) && (isSetName == true))
                && ((isSetDel == false) && (isSetList == false)))
            {
                String serverName = null;

                if (usedn == true)
                {
                    id = getOptionValue( OPT_DN );
                }
                else
                {
                    id = getOptionValue( OPT_ID );
                }
                if ((id == null) || (id.length() == 0))
                {
                    logger.putException( "checkOption", "KAPM05252-E" );
                    throw new InvalidOptionException( logger.getMessageWithID( "KAPM05252-E" ) );
                }

                pass = getOptionValue( OPT_PASS );
                if ((pass == null) || (pass.length() == 0))
                {
                    logger.putException( "checkOption", "KAPM05252-E" );
                    throw new InvalidOptionException( logger.getMessageWithID( "KAPM05252-E" ) );
                }

                serverName = getOptionValue( OPT_NAME );
                if ((serverName == null) || (serverName.length() == 0))
                {
                    logger.putException( "checkOption", "KAPM05252-E" );
                    throw new InvalidOptionException( logger.getMessageWithID( "KAPM05252-E" ) );
                }
            }
            else if ((isSetSet == false) && (isSetId == false) && (isSetDn == false) && (isSetPass == false)
                && (isSetName == true) && (isSetDel == true) && (getOptionValue( OPT_DELETE ) == null)
                && (isSetList == false))
            {
                // Delete accepts only name plus a delete that carries no value, and the name must
                // be non-empty.
                String serverName = null;

                serverName = getOptionValue( OPT_NAME );
                if ((serverName == null) || (serverName.length() == 0))
                {
                    logger.putException( "checkOption", "KAPM05252-E" );
                    throw new InvalidOptionException( logger.getMessageWithID( "KAPM05252-E" ) );
                }
            }
            else if ((isSetSet == false) && (isSetId == false) && (isSetDn == false) && (isSetPass == false)
                && (isSetName == false) && (isSetDel == false) && (isSetList == true) && (getOptionValue( OPT_LIST ) == null))
            {
                // list のみの指定は正常
            }
            else
            {
                logger.putException( "checkOption", "KAPM05252-E" );
                // Unlike the other throws, this one carries no message text. The command class
                // still prints KAPM05252-E from its own handler.
                throw new InvalidOptionException();
            }
            
            return;
        }
        finally
        {
            logger.putEnd( "checkOption", "KAPM05261-I" );
        }
    }

    /**
     * 引数として受け付けるオプションを設定します。<br>
     * サポートするオプションと、仕様上特別な処理が必要なオプションの定義を行います。<br>
     * 
     */
    public void setSupportOption()
    {
        logger.putStart( "setSupportOption", "KAPM05260-I" );
        try
        {
        // Lists every option the command accepts. Name takes a value in the set and delete forms.
        _supportOptions.add( OPT_SET );
        _supportOptions.add( OPT_ID );
        _supportOptions.add( OPT_DN );
        _supportOptions.add( OPT_PASS );
        _supportOptions.add( OPT_DELETE );
        _supportOptions.add( OPT_NAME );
        _supportOptions.add( OPT_LIST );

        // id, pass and dn are also marked special, while name is not. parseSpecialOption runs
        // right after this registration.
        _specialOptions.add( OPT_ID );
        _specialOptions.add( OPT_PASS );
        _specialOptions.add( OPT_DN );
        }
        finally
        {
            logger.putEnd( "setSupportOption", "KAPM05261-I" );
        }
        return;
    }

}
