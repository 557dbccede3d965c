/*
 * Adds setters to HSSOPermission that fill its inherited _rights and _roles maps, keyed by
 * application type. The HcmdsApplication overloads take the key from getType, so both forms write
 * the same entry, and a later call for the same type replaces the earlier value.
 */
package com.elbelio.truenorth.HiCommand.Base.Hsso;

import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOPermission;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsApplication;

import java.util.Set;

/**
 * The permission that the server builds: roles and rights set per application type.
 */
public class HSPermission extends HSSOPermission
{
    public void setRights(String appType, Set rights)
    {
        _rights.put(appType, rights);
    }

    public void setRights(HcmdsApplication app, Set rights)
    {
        setRights(app.getType(), rights);
    }

    public void setRole(String appType, String role)
    {
        _roles.put(appType, role);
    }

    public void setRole(HcmdsApplication app, String role)
    {
        setRole(app.getType(), role);
    }
}
