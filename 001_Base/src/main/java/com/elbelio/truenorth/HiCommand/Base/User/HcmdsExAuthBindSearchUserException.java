/*
 * Reports a failure while the management user searches for an entry, with an integer code saying
 * whether the entry lookup itself failed or another cause did.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

public class HcmdsExAuthBindSearchUserException extends HcmdsExternalAuthenticationServerException
{
    /**
     * 管理ユーザーがLDAPからエントリの取得に失敗しました。
     */
    public static final int LDAP_SEARCHUSER_AUTH_ERR = 1;

    /**
     * 管理ユーザーがLDAPからエントリの取得の失敗以外の要因で失敗しました。
     */
    public static final int LDAP_SEARCHUSER_AUTH_OTHER = 2;

 
    /**
     * Holds one of the two codes above and is set only by the constructors.
     */
    private int errorCode;

   
    public HcmdsExAuthBindSearchUserException(String message, int errorCode)
    {
        super(message);
        this.errorCode = errorCode;
    }

    public HcmdsExAuthBindSearchUserException(String message, Throwable t, int errorCode)
    {
        // The cause is passed up, while the code is kept here.
        super(message, t);
        this.errorCode = errorCode;
    }

    /**
     * エラーコードを取得します。
     * 
     * @return エラーコード
     */
    public int getErrorCode()
    {
        return this.errorCode;
    }

}
