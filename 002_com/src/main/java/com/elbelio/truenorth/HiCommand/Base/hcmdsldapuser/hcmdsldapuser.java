/*
 * Runs the external authentication server command from the console. main builds an instance, calls
 * execute and exits the process with its code. execute validates the arguments through
 * HcmdsLdapUserArgument. It then uses one ExAuthLDAPUtil to register an account, delete one or all
 * server entries, or list server names, and prints a message for each outcome. The codes are 0 on
 * success, 1 for bad options, 3 when writeAll, a single delete or the list reports failure, and
 * 255 for file, parameter or other exceptions.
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
 * external authenticationサーバ情報管理コマンド CUI側クラス<br>
 */
public class hcmdsldapuser
{

	private static final String __CNAME__ = "hcmdsldapuser";
	// ログ取得関連の変数
	static hcmdsldapuserLogger logger = new hcmdsldapuserLogger( __CNAME__ );

    private static final int NORMAL_END = 0;
    private static final int INVALID_OPT = 1;
    private static final int PATTERN_NOT_MATCH = 2;
    private static final int SERVER_NOT_REGIST = 3;
    private static final int INTERNAL_ERROR = 255;
	
	/**
	 * A server name of ALL sends set to writeAll and delete to callDeleteAll instead of the
	 * single-server calls.
	 */
	final String PARAM_ALL = "ALL";
	String encfilepath = null;

    /**
     * メインメソッド<br>
     * 
     * @param argument
     *            external authenticationサーバ情報管理コマンド引数内容
     */
    public static void main( String[] argument )
    {
        String cMethod = "main";
        logger.putStart( cMethod, "KAPM05260-I" );
		logger.put( cMethod, "KAPM05258-I" );
        int exitCode = 0;
		hcmdsldapuser cmd = new hcmdsldapuser();
        // execute turns any Exception into a return code, so System.exit runs with 0, 1, 3 or 255.
        exitCode= cmd.execute(argument);
		logger.put( cMethod, "KAPM05261-I" );
        logger.put( cMethod, "KAPM05259-I" );
        // 終了コードで終了する
        System.exit( exitCode );
    }

	public int execute(String[] argument)
	{
        int exitCode = NORMAL_END;
		String cMethod = "execute";
		logger.putStart( cMethod, "KAPM05260-I" );

		/**
		 * 変数名・変数の意味
		 */
		ExAuthAccount eaccObj = new ExAuthAccount();	// 登録するアカウント情報
		String Id = null;	// IDまたはDN
		String Pst = null;	// password
		String Nme = null;	// ServerName
		ExAuthLDAPUtil eaUtil = null;	// ExAuthLdapUtilクラスのオブジェクト

		boolean deleteAll = false;

		try
		{

			//引数チェック
			HcmdsLdapUserArgument exauthArg = new HcmdsLdapUserArgument( argument );

			/**
			 * 引数からID、パスワード、サーバ名を取得する
			 */
			if ( exauthArg.isSetOption( "id" ))
			{
				// The argument class has already rejected id together with dn, so at most one of
				// these branches supplies the value. In the delete and list forms neither option
				// is present and Id stays null.
				Id = exauthArg.getOptionValue( "id" );
			}
			else if ( exauthArg.isSetOption( "dn" ))
			{
				Id = exauthArg.getOptionValue( "dn" );
			}
			// pass and name come back null when they are not given. Name is non-null in the set
			// and delete forms because checkOption required it, which keeps the equals calls below
			// from failing.
			Pst = exauthArg.getOptionValue( "pass" );
			Nme = exauthArg.getOptionValue( "name" );

			eaUtil = new ExAuthLDAPUtil();

			if (exauthArg.isSetOption("set"))
			{
				eaccObj.setExAuthServer( Nme );
				eaccObj.setExAuthUserID( Id );
				eaccObj.setExAuthPasswd( Pst );
				// The comparison is case-sensitive, so only the exact value ALL selects the
				// all-server write.
				if (Nme.equals(PARAM_ALL))
				{
					deleteAll = true;
					if ( eaUtil.writeAll( eaccObj ) == false)
					{
						logger.putException( cMethod, "KAPM05263-W" );
						System.out.println(logger.getMessageWithID( "KAPM05263-W" ));
						exitCode = SERVER_NOT_REGIST;
					}
					else
					{
						logger.put( cMethod, "KAPM05250-I" );
						System.out.println(logger.getMessageWithID( "KAPM05250-I" ));
					}
				}
				else
				{
					// The single-server add has no result check, so its failures surface only as
					// the exceptions caught below.
					eaUtil.addExAuthAccount( eaccObj );
					logger.put( cMethod, "KAPM05250-I" );
					System.out.println(logger.getMessageWithID( "KAPM05250-I" ));
				}
			}
			else if ( exauthArg.isSetOption("delete"))
			{
				if (Nme.equals(PARAM_ALL))
				{
					// No result from callDeleteAll is checked here, so the delete-all path prints
					// the success message whenever it does not throw.
					eaUtil.callDeleteAll();
					logger.put( cMethod, "KAPM05251-I" );
					System.out.println(logger.getMessageWithID( "KAPM05251-I" ));
				}
				else
				{
					if( ( eaUtil.deleteExAuthAccount(Nme) ) == false )
					{
						logger.putException( cMethod, "KAPM05263-W" );
						System.out.println(logger.getMessageWithID( "KAPM05263-W" ));
						exitCode = SERVER_NOT_REGIST;
					}
					else
					{
						logger.put( cMethod, "KAPM05251-I" );
						System.out.println(logger.getMessageWithID( "KAPM05251-I" ));
					}
				}
			}
			else if (exauthArg.isSetOption("list"))
			{
				// A null array means no servers and yields code 3. An empty array prints only the
				// header line.
				String[] serverList = eaUtil.getExAuthServerNames();
				if (serverList == null)
				{
					logger.putException(cMethod, "KAPM05266-W");
					System.out.println(logger.getMessageWithID("KAPM05266-W"));
					exitCode = SERVER_NOT_REGIST;
				}
				else
				{
					System.out.println("[ServerName]");
					for (int i = 0; i < serverList.length; i++)
					{
						System.out.println(serverList[i]);
					}
				}
			}
			else
			{
				throw new InvalidOptionException();
			}
		}
		catch ( InvalidOptionException invalidOption )
		{
			// 引数不正(KAPM05252-E)
			// usage出力
			logger.putException( cMethod, "KAPM05252-E" );
			// Bad options print the message followed by the usage text and return 1.
			System.out.println(logger.getMessageWithID( "KAPM05252-E" ));
			System.out.println(this.getUsage());
			exitCode = INVALID_OPT;
			return exitCode;
		}
		catch( FileFormException fe )
		{
			// Form and parameter errors are logged as KAPM05264-E and file I/O errors as
			// KAPM05265-E, but all three print KAPM05255-E and return 255.
			logger.putException( cMethod, "KAPM05264-E" );
			logger.putStackTrace( cMethod, fe );
			System.out.println(logger.getMessageWithID( "KAPM05255-E" ));
			exitCode = INTERNAL_ERROR;
			return exitCode;
		}
         catch( ParamFormException pf )
		{
			logger.putException( cMethod, "KAPM05264-E" );
			logger.putStackTrace( cMethod, pf );
			System.out.println(logger.getMessageWithID( "KAPM05255-E" ));
			exitCode = INTERNAL_ERROR;
			return exitCode;
		}
		catch( HcmdsFileIOException hcmdsf )
		{
			logger.putException( cMethod, "KAPM05265-E" );
			logger.putStackTrace( cMethod, hcmdsf );
			System.out.println(logger.getMessageWithID( "KAPM05255-E" ));
			exitCode = INTERNAL_ERROR;
			return exitCode;
		}
		catch( Exception ex )
		{
			// Any other exception is both logged and printed as KAPM05256-E.
			logger.putException( cMethod, "KAPM05256-E" );
			logger.putStackTrace( cMethod, ex );
			System.out.println(logger.getMessageWithID( "KAPM05256-E" ));
			exitCode = INTERNAL_ERROR;
			return exitCode;
		}
		finally
		{
			// Also runs after the returns inside the catch blocks, so the end entry is always
			// written.
			logger.putEnd( cMethod, "KAPM05261-I" );
		}
		return exitCode;
	}

	private String getUsage()
	{
		String delimiter = CommandLine.getDelimiter();
		// The delimiter comes from CommandLine. With a delimiter of '-' the text reads: usage:
		// hcmdsldapuser {{-set -dn UserDN -pass Password | -delete} -name ServerName | -list }.
		// Only the dn form of set is shown, though id is accepted too.
		return new StringBuffer().append("usage: hcmdsldapuser {{").append(delimiter).append(HcmdsLdapUserArgument.OPT_SET).append(" ").append(delimiter).append(HcmdsLdapUserArgument.OPT_DN).append(" UserDN ").append(delimiter).append(HcmdsLdapUserArgument.OPT_PASS).append(" Password | ").append(delimiter).append(HcmdsLdapUserArgument.OPT_DELETE).append("} ").append(delimiter).append(HcmdsLdapUserArgument.OPT_NAME).append(" ServerName | ").append(delimiter).append(HcmdsLdapUserArgument.OPT_LIST).append(" }").toString();
	}

}
