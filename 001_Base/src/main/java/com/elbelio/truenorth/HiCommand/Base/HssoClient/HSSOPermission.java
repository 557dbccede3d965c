/*
 * Keeps per-application roles and right sets in two separate maps, which
 * ResponseMessage.getPermission fills directly through the protected fields. An application may
 * have a role, rights or both, and getApplications unites both key sets.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The permission of an HSSO user: per application a role and a set of rights.
 */
public class HSSOPermission
{
    protected Map _roles = new HashMap();
    protected Map _rights = new HashMap();

    public String getRole(String appName)
    {
        return (String) _roles.get(appName);
    }

    /**
     * @return the rights of the application (the set itself), or null when it has none
     */
    public Set getRights(String appName)
    {
        return (Set) _rights.get(appName);
    }

    /**
     * @return the rights of all applications together
     */
    public Set getRights()
    {
        // A fresh set, so changing it does not touch the stored sets; a permission with no rights
        // gives an empty set.
        Set all = new HashSet();
        for (Iterator it = _rights.values().iterator(); it.hasNext();) {
            Set rights = (Set) it.next();
            if (rights != null)
                all.addAll(rights);
        }
        return all;
    }

    /**
     * @return the applications that have a role or rights
     */
    public String[] getApplications()
    {
        Set apps = new HashSet(_roles.keySet());
        apps.addAll(_rights.keySet());
        return (String[]) apps.toArray(new String[0]);
    }
}
