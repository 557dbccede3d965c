/*
 * Checks an internal user's ID and password through IUAccountUtil and builds the subject in
 * memory, with no outside call. authenticate strips the INTERNAL prefix only for the lookup and
 * keeps the prefixed password in the subject. internalSubject builds the subject and is shared
 * with the subclass, which reaches it after its own check of the password file.
 * getInternalHSSOContxt builds exactly the prefixed password that authenticate strips, so the
 * prefix text must stay the same in both places.
 */
package com.elbelio.truenorth.HiCommand.Base.Hsso;

import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.IUAccountUtil;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOAuthenticationException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOContext;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOResourceGroup;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOSubject;

import java.io.IOException;
import java.util.Map;

/**
 * Authenticates the internal users (the peers of IUAccountUtil) in-process. A password may carry
 * the " INTERNAL " prefix that marks an internal user to HSSOContext. The subject holds the peer
 * rights in the internal user's application.
 */
public class HbaseAuthenticationModule implements HSSOAuthenticationModule
{
    private static final String cName = "HbaseAuthenticationModule";
    /**
     * The spaces on both sides are part of the marker, and the strip below removes exactly its 10
     * characters.
     */
    static final String INTERNAL = " INTERNAL ";
    /**
     * Context key for the requested application, read by internalSubject and by the subclass.
     */
    public static final String KEY_APP_TYPE = "HSSO.appType";
    /**
     * Fixed user ID under which getInternalHSSOContxt logs in.
     */
    private static final String PEER_UID = "hbaspeer";

    public HbaseAuthenticationModule()
    {
    }

    public void initialize()
    {
    }

    public HSSOSubject authenticate(String uniqueKey, String password, Map authContext)
        throws HSSOAuthenticationException
    {
        // A null password or one without the prefix is passed on unchanged; for example " INTERNAL
        // abc" becomes "abc" for the lookup.
        String plain = (password != null && password.startsWith(INTERNAL)) ? password.substring(INTERNAL.length()) : password;
        String app = IUAccountUtil.getApplication(uniqueKey, plain);
        // A null application means the ID and password match no internal user.
        if (app == null) {
            // The error is logged only when the ID alone is known, but an unknown ID fails with
            // the same exception.
            if (IUAccountUtil.getUniqueKey(uniqueKey) != null)
                HssoLogger.out.putException(cName, "authenticate", "KAPM01096-E");
            throw new HSSOAuthenticationException(HssoLogger.out.get("HSSE01081-E"));
        }
        // The original, still prefixed password goes into the subject, not the stripped one.
        return internalSubject(uniqueKey, password, app, authContext);
    }

    /**
     * @return the subject of an internal user with the peer rights in its application and in the
     *         application of the context, and no resource groups
     */
    static HSSOSubject internalSubject(String uid, String password, String app, Map authContext)
    {
        // The unique key comes from IUAccountUtil for the uid, and the fifth argument is the
        // user's own application.
        HSSOSubject subject = new HSSOSubject(uid, password, IUAccountUtil.getUniqueKey(uid), null, app);
        subject.setPlainUserName(uid);
        HSPermission permission = new HSPermission();
        permission.setRights(app, IUAccountUtil.getPeerRights());
        String requested = (authContext == null) ? null : (String) authContext.get(KEY_APP_TYPE);
        // An empty or absent request adds nothing; a request naming the user's own application
        // sets the same rights again.
        if (requested != null && requested.length() > 0)
            permission.setRights(requested, IUAccountUtil.getPeerRights());
        subject.setHSSOPermission(permission);
        // An empty array, not null, gives the subject no resource groups.
        subject.setHSSOResourceGroups(new HSSOResourceGroup[0]);
        return subject;
    }

    public boolean isRegisteredUniqueKey(String uniqueKey)
    {
        // Always false, so no unique key counts as registered with this module.
        return false;
    }

    public void destroy()
    {
    }

    /**
     * @return a context logged in as the internal peer user of HBase
     */
    public static HSSOContext getInternalHSSOContxt() throws HSSOException, IOException
    {
        // The caller gets a context that is already logged in; a login failure escapes as
        // HSSOException or IOException.
        HSSOContext context = new HSSOContext(PEER_UID, INTERNAL + IUAccountUtil.HBASE_PWD, "HBase");
        context.login();
        return context;
    }
}
