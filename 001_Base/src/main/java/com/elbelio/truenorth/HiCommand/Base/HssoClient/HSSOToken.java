/*
 * Parses a token once in the constructor and exposes the result through getters. It first tries
 * the V0300 form through CommonUtilities.getSessionID. Otherwise it treats the token as V0100: it
 * checks the digest, decodes the Base64 part and splits out the login ID and password. Either the
 * session ID or the login pair is set, and the other fields stay null.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoClient;

import com.elbelio.truenorth.HiCommand.Base.Common.Base64;

/**
 * A token read back: V0300 ("sessionID_V0300") gives the session ID; V0100
 * (Base64("uid,password,timestamp") + "," + digest, see HSSOContext.generateToken0100) gives the
 * login ID and password once its digest matches.
 */
public class HSSOToken
{
    private static final String INVALID = "The format of the token was invalid.";

    private String _loginId = null;
    private String _password = null;
    private String _sessionId = null;

    public HSSOToken(String token) throws HSSOIllegalArgumentException, HSSOAuthenticationException
    {
        if (token == null || token.length() == 0)
            throw new HSSOIllegalArgumentException("A token was not specified.");

        _sessionId = CommonUtilities.getSessionID(token);
        if (_sessionId != null)
            return;

        // The Base64 alphabet has no comma, so the digest is whatever follows the last comma.
        int sep = token.lastIndexOf(',');
        if (sep < 0)
            throw new HSSOAuthenticationException(INVALID);
        String encoded = token.substring(0, sep);
        // The digest is compared with the MD5 of the encoded part; a null digest never matches.
        if (!token.substring(sep + 1).equals(CommonUtilities.createMessageDigest(encoded)))
            throw new HSSOAuthenticationException(INVALID);

        String plain;
        try {
            plain = Base64.decode(encoded);
        } catch (IllegalArgumentException e) {
            throw new HSSOAuthenticationException(INVALID);
        }
        // The decoded text needs at least two commas. The part after the last comma is dropped,
        // and the password may contain commas, so "u,p,q,123" gives login "u" and password "p,q".
        int first = plain.indexOf(',');
        int last = plain.lastIndexOf(',');
        if (first < 0 || last <= first)
            throw new HSSOAuthenticationException(INVALID);
        _loginId = plain.substring(0, first);
        _password = plain.substring(first + 1, last);
    }

    public String getLoginId()
    {
        return _loginId;
    }

    public String getPassword()
    {
        return _password;
    }

    public String getSessionId()
    {
        return _sessionId;
    }
}
