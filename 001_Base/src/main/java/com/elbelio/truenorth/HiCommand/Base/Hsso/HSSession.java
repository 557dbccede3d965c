/*
 * Sessions live in a static map keyed by ID and guarded by the class lock. createSession registers
 * a session, getSession removes a stale one when it is looked up and refreshes the access time of
 * a live one, and invalidate or invalidateSessions removes them. An expired session stays in the
 * map until it is looked up or invalidated.
 */
package com.elbelio.truenorth.HiCommand.Base.Hsso;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * An HSSO session, kept in memory. A session that is not used for the timeout (seconds; 0 or
 * less: never) is gone; getSession counts as a use.
 */
public class HSSession
{
    private static final Map _sessions = new HashMap();
    /**
     * Shared by all sessions; the check happens at lookup, so setDefaultTimeout also changes the
     * limit for sessions that already exist.
     */
    private static int _defaultTimeout = 3600;

    private String _id;
    private String _userId;
    private Map _attributes = new HashMap();
    private long _lastAccess;

    private HSSession(String userId)
    {
        // A random UUID with the hyphens removed, 32 hex characters long.
        _id = UUID.randomUUID().toString().replace("-", "");
        _userId = userId;
        _lastAccess = System.currentTimeMillis();
    }

    public static synchronized HSSession createSession(String userId)
    {
        HSSession session = new HSSession(userId);
        _sessions.put(session._id, session);
        return session;
    }

    /**
     * @return the live session with this ID, or null
     */
    public static synchronized HSSession getSession(String id)
    {
        HSSession session = (HSSession) _sessions.get(id);
        if (session == null)
            return null;
        long now = System.currentTimeMillis();
        // The multiplication is done in long so it cannot overflow int; 3600 gives 3,600,000 ms,
        // so a session last used 3,600,001 ms ago is removed.
        if (_defaultTimeout > 0 && now - session._lastAccess > _defaultTimeout * 1000L) {
            _sessions.remove(id);
            return null;
        }
        session._lastAccess = now;
        return session;
    }

    /**
     * @return false when there was no such session
     */
    public static synchronized boolean invalidate(String id)
    {
        return _sessions.remove(id) != null;
    }

    public static synchronized void invalidateSessions(String userId)
    {
        // The iterator's remove drops entries during the loop without a
        // ConcurrentModificationException; userId must not be null.
        for (Iterator it = _sessions.values().iterator(); it.hasNext();) {
            if (userId.equals(((HSSession) it.next())._userId))
                it.remove();
        }
    }

    public static synchronized void setDefaultTimeout(int seconds)
    {
        _defaultTimeout = seconds;
    }

    public String getId()
    {
        return _id;
    }

    /**
     * Attributes are guarded by the session's own lock, not the class lock.
     */
    public synchronized Object getAttribute(String name)
    {
        return _attributes.get(name);
    }

    public synchronized void setAttribute(String name, Object value)
    {
        _attributes.put(name, value);
    }
}
