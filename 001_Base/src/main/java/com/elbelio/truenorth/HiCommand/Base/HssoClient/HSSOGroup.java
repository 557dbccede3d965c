/*
 * Maps application names to the user's role in one group, in insertion order, so
 * getApplicationNames lists them as they were added. getRole falls back to the default role when
 * an application has no entry or a null role. Either result can be null, and a null application
 * name is rejected.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoClient;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A group of an HSSO user with the user's role in each application of the group. The default
 * role answers for an application that has no role of its own.
 */
public class HSSOGroup
{
    private String _groupName;
    /**
     * Putting an application again replaces its role but keeps its first position.
     */
    private Map _roles = new LinkedHashMap();
    private String _defaultRole = null;

    public HSSOGroup(String groupName)
    {
        _groupName = groupName;
    }

    public String getGroupName()
    {
        return _groupName;
    }

    public String[] getApplicationNames()
    {
        return (String[]) _roles.keySet().toArray(new String[0]);
    }

    public String getRole(String appName) throws HSSOIllegalArgumentException
    {
        if (appName == null)
            throw new HSSOIllegalArgumentException("The specified name of application is invalid.");
        String role = (String) _roles.get(appName);
        return (role == null) ? _defaultRole : role;
    }

    public void putRole(String appName, String role)
    {
        _roles.put(appName, role);
    }

    public void putDefaultRole(String role)
    {
        _defaultRole = role;
    }
}
