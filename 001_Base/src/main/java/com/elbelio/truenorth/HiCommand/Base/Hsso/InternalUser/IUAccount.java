/*
 * Immutable pair of plain user ID and password. Only classes of this package can create one, as
 * IUPasswordFile does when it finds a matching record.
 */
package com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser;

/**
 * An internal user's account as the password file holds it.
 */
public class IUAccount
{
    private String _plainUserID;
    private String _password;

    IUAccount(String plainUserID, String password)
    {
        _plainUserID = plainUserID;
        _password = password;
    }

    public String getPlainUserID()
    {
        return _plainUserID;
    }

    public String getPassword()
    {
        return _password;
    }
}
