/*
 * Reads application instances from the CIM repository through HSRepositoryUtil and caches them in
 * a static array guarded by the class lock. Lookups by type, the registration check and the
 * user-management checks all go through getApplications, so they can reflect a list read earlier
 * unless an instance was made with reload true. hasPermisionsOrGroups skips the cache and
 * enumerates on every call. Repository failures surface as HSSOServletException with code 712 for
 * a held repository and 500 otherwise.
 */
package com.elbelio.truenorth.HiCommand.Base.Hsso;

import com.elbelio.truenorth.HiCommand.Base.Repository.CIMClient;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMHeldRepositoryException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMInstance;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMObjectPath;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The applications registered in the repository (TNB_ApplicationList) and whether they take
 * part in the common user management (a UserVersion is set). The list read last is kept for all
 * instances; making an instance with reload true drops it, so it is read again when next asked.
 */
public class HSRepository0500
{
    private static final String cName = "HSRepository0500";
    private static final String CLASS_APPLICATION = "TNB_ApplicationList";
    private static final String CLASS_PERMISSION = "TNB_Permission";
    private static final String CLASS_RESGROUP = "TNB_ResourceGroup";
    private static final String ATT_APPNAME = "ApplicationName";
    private static final String ATT_USERVERSION = "UserVersion";

    /**
     * Null means not loaded; it is set and read only under the class lock.
     */
    private static HSApplication[] _applications = null;

    public HSRepository0500(boolean reload)
    {
        // Only clears the cache; the next getApplications call reads the repository again.
        if (reload) {
            synchronized (HSRepository0500.class) {
                _applications = null;
            }
        }
    }

    public HSApplication[] getApplications() throws HSSOServletException
    {
        synchronized (HSRepository0500.class) {
            // The whole read runs under the lock, so concurrent callers wait, and the repository
            // is read once for each cache fill.
            if (_applications == null) {
                HssoLogger.out.putAll(cName, "getApplications", "KAPM01044-I");
                // LinkedHashMap keeps names in first-seen order and merges duplicate instances of
                // one application into a single entry.
                Map versions = new LinkedHashMap();
                List instances = enumerate(CLASS_APPLICATION);
                for (int i = 0; i < instances.size(); i++) {
                    CIMInstance instance = (CIMInstance) instances.get(i);
                    String name = HSRepositoryUtil.getProperty(instance, ATT_APPNAME);
                    String version = HSRepositoryUtil.getProperty(instance, ATT_USERVERSION);
                    String known = (String) versions.get(name);
                    // A name's version is replaced only while it is still empty, so the first
                    // non-empty UserVersion wins. For example, instances (A,""), (A,"2") and
                    // (A,"3") leave A with "2". A missing version is stored as an empty string,
                    // never null.
                    if (known == null || known.length() == 0)
                        versions.put(name, (version == null) ? "" : version);
                }
                HSApplication[] apps = new HSApplication[versions.size()];
                int i = 0;
                for (Object name : versions.keySet())
                    apps[i++] = new HSApplication((String) name, (String) versions.get(name));
                // The same array goes to every caller until the cache is dropped, so callers must
                // not change its elements.
                _applications = apps;
                String[] arg = { versions.keySet().toString() };
                HssoLogger.out.putTest(cName, "getApplications", "KAPM01163-I", arg);
            }
            return _applications;
        }
    }

    private HSApplication find(String appType) throws HSSOServletException
    {
        HSApplication[] apps = getApplications();
        for (int i = 0; i < apps.length; i++) {
            // The match is exact and case-sensitive; no match gives null.
            if (apps[i].getApplicationType().equals(appType))
                return apps[i];
        }
        return null;
    }

    public boolean isRegistered(String appType) throws HSSOServletException
    {
        return find(appType) != null;
    }

    /**
     * @throws HSSOServletException 605 when the application is not registered
     */
    public void checkRegistered(String appType) throws HSSOServletException
    {
        HssoLogger.out.putAll(cName, "checkRegistered", "KAPM01043-I");
        String[] arg = { appType };
        // The check uses the cached list, so an application registered after the last read gets
        // 605 until the cache is reloaded.
        if (!isRegistered(appType)) {
            HssoLogger.out.putMsg(cName, "checkRegistered", "KAPM01154-W", arg);
            throw new HSSOServletException("605", HssoLogger.out.get("KAPM01154-W", arg));
        }
        HssoLogger.out.putTest(cName, "checkRegistered", "KAPM01153-I", arg);
    }

    public boolean isUserMgtSupported(String appType) throws HSSOServletException
    {
        HSApplication app = find(appType);
        // Both this check and isNotUserMgtSupported give false for an unregistered application, so
        // the two are not opposites.
        return app != null && app.getUserVersion().length() > 0;
    }

    public boolean isNotUserMgtSupported(String appType) throws HSSOServletException
    {
        HSApplication app = find(appType);
        return app != null && app.getUserVersion().length() == 0;
    }

    /**
     * @return true when the repository holds a permission or a resource group of the application
     */
    public boolean hasPermisionsOrGroups(String appType) throws HSSOServletException
    {
        // enumerate returns a new list on each call, so adding the resource groups to it changes
        // no shared data.
        List instances = enumerate(CLASS_PERMISSION);
        instances.addAll(enumerate(CLASS_RESGROUP));
        for (int i = 0; i < instances.size(); i++) {
            // appType is the receiver, so an instance with no ApplicationName simply fails to
            // match, while a null appType throws NullPointerException as soon as any instance
            // exists.
            if (appType.equals(HSRepositoryUtil.getProperty((CIMInstance) instances.get(i), ATT_APPNAME)))
                return true;
        }
        return false;
    }

    private List enumerate(String className) throws HSSOServletException
    {
        // A new client is made for each call and closed in finally whatever the outcome; failures
        // from getCIMClient (707, 712, 500) pass straight through.
        CIMClient client = new HSRepositoryUtil().getCIMClient();
        try {
            List list = new ArrayList();
            // Every instance is copied into the list before the client is closed.
            Enumeration en = client.enumerateInstances(new CIMObjectPath(className), false, false, false, false, null);
            while (en.hasMoreElements())
                list.add(en.nextElement());
            return list;
        } catch (CIMHeldRepositoryException e) {
            HssoLogger.out.putException(cName, "enumerate", "KAPM01168-E", e);
            throw new HSSOServletException("712", HssoLogger.out.get("KAPM01168-E"));
        } catch (CIMException e) {
            HssoLogger.out.putException(cName, "enumerate", "KAPM01066-E", e);
            throw new HSSOServletException("500", HssoLogger.out.get("KAPM01066-E"));
        } finally {
            client.close();
        }
    }
}
