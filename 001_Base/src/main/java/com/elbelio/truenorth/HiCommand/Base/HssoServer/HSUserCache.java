/*
 * Caches the subjects of basic-authentication logins, keyed by the Base64 authentication data, so
 * repeated requests skip the login modules. All methods synchronize on the class, because servlet
 * threads share the static map. get evicts an entry lazily when it has expired or when
 * exauth.properties has changed; HssoServer calls remove and clear.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoServer;

import com.elbelio.truenorth.HiCommand.Base.Hsso.HSSubject;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.IUAccountUtil;
import com.elbelio.truenorth.HiCommand.Base.hcmdscheckauth.HcmdscheckauthConst;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The users that logged in with basic authentication, by their authentication data, for as long
 * as an HSSO session lives; the entries of a user are dropped when the user's sessions are, all
 * entries after a failed login (it may lock an account) and a request of the user service (it may
 * change an account), and an entry when exauth.properties has changed since it was put.
 */
public class HSUserCache
{
    private static final Map _entries = new HashMap();

    /**
     * Resolved once, at class load, from the hcmds.home system property.
     */
    private static final File EXAUTH = new File(System.getProperty("hcmds.home") + HcmdscheckauthConst.FILE_EXAUTH);

    private static class Entry
    {
        HSSubject subject;
        /**
         * Set once when the entry is put and never refreshed by get, so an entry lasts the session
         * timeout from the moment it was put, however often it is read.
         */
        long time = System.currentTimeMillis();
        /**
         * File.lastModified returns 0 for a missing file, so an entry put while the file is absent
         * stays valid until the file appears.
         */
        long exauth = EXAUTH.lastModified();

        Entry(HSSubject subject)
        {
            this.subject = subject;
        }
    }

    static synchronized HSSubject get(String authData)
    {
        Entry entry = (Entry) _entries.get(authData);
        if (entry == null)
            return null;
        // The timeout is in seconds, and the long multiplier avoids int overflow; e.g. 3600 gives
        // 3,600,000 ms.
        if (System.currentTimeMillis() - entry.time > HssoServer.HSSO_SESSION_TIMEOUT * 1000L
            || entry.exauth != EXAUTH.lastModified()) {
            _entries.remove(authData);
            return null;
        }
        return entry.subject;
    }

    /**
     * An internal user's subject holds the rights of the application it logged in to, so it is not
     * kept for the logins to other applications.
     */
    static synchronized void put(String authData, HSSubject subject)
    {
        // A non-null unique key marks an internal user.
        if (IUAccountUtil.getUniqueKey(subject.getHSSOSubject().getPlainUserName()) != null)
            return;
        _entries.put(authData, new Entry(subject));
    }

    static synchronized void remove(String userId)
    {
        for (Iterator it = _entries.values().iterator(); it.hasNext();) {
            // Matches by plain user name, the same ID that invalidateSessions receives, so every
            // entry of that user goes, whatever data it was stored under.
            if (userId.equals(((Entry) it.next()).subject.getHSSOSubject().getPlainUserName()))
                it.remove();
        }
    }

    public static synchronized void clear()
    {
        _entries.clear();
    }
}
