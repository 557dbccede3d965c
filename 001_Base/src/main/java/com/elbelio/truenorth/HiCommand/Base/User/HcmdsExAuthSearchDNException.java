/*
 * Reports a failed DN lookup, with a code telling apart too few matching entries, too many, and
 * any other cause. The code is fixed at construction and read with getErrorCode.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

public class HcmdsExAuthSearchDNException extends HcmdsExternalAuthenticationServerException
{
    /**
     * DNの取得に失敗しました。(対象のエントリが取得対象の件数を満たさない場合)
     */
    public static final int LDAP_DN_NOT_FOUND = 1;

    /**
     * DNの取得に失敗しました。(LDAP_DN_NOT_FOUND以外の要因で失敗した場合)
     */
    public static final int LDAP_DN_SEARCH_OTHER = 2;

    /**
     * DNの取得に失敗しました。(対象のエントリが取得対象の件数より多い場合)
     */
    public static final int LDAP_FLAT_DN_INVALID = 3;

    /**
     * エラーコード
     */
    private int errorCode;

    public HcmdsExAuthSearchDNException(String message, int errorCode)
    {
        super(message);
        // The code is not checked against the three constants.
        this.errorCode = errorCode;
    }

    public HcmdsExAuthSearchDNException(String message, Throwable t, int errorCode)
    {
        // Keeps the underlying cause as well as the code.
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
