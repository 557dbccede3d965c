/*
 * Every command reports failure as HSException with its code; the session commands take a session
 * ID, and invalidateSessions takes a user ID instead.
 */
package com.elbelio.truenorth.HiCommand.Base.Hsso;

import java.util.Map;

/**
 * The HSSO server's commands called in-process (local mode of HSSOContext). login answers a map
 * with "BasicAuth" (Base64 of "user:password"), "SessionID" and "HSSOSubject".
 */
public interface HSService0300Local
{
    Map login(String authType, String credential, String appName) throws HSException;

    int getSessionTimeout() throws HSException;

    void keepSession(String sessionId) throws HSException;

    void invalidateSession(String sessionId) throws HSException;

    void invalidateSessions(String userId) throws HSException;
}
