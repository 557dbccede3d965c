/*
 * A plain holder of the subject, the basic-auth string and the session ID, with no checks; every
 * field starts null until set, and appType is a public field written directly instead of through a
 * setter.
 */
package com.elbelio.truenorth.HiCommand.Base.Hsso;

import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOSubject;

/**
 * What the server keeps of a logged-in user: the subject, the basic authentication data
 * (Base64 of "user:password") and the session ID; appType is the application of the request.
 */
public class HSSubject
{
    public String appType = null;

    private HSSOSubject _subject = null;
    private String _basicAuth = null;
    private String _sessionId = null;

    public HSSOSubject getHSSOSubject()
    {
        return _subject;
    }

    public void setHSSOSubject(HSSOSubject subject)
    {
        _subject = subject;
    }

    public String getBasicAuth()
    {
        return _basicAuth;
    }

    public void setBasicAuth(String basicAuth)
    {
        _basicAuth = basicAuth;
    }

    public String getSessionId()
    {
        return _sessionId;
    }

    public void setSessionId(String sessionId)
    {
        _sessionId = sessionId;
    }
}
