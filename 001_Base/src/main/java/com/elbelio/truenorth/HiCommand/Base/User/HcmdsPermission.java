/*
 * Keeps two independent raw maps keyed by application, one for rights and one for roles, so an
 * application with only a role is not returned by getApplications.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The rights of one user, as a set of right names per application, with the role that the rights
 * amount to in each application. getRights returns the stored set itself, so a caller can add or
 * remove rights in place.
 */
public class HcmdsPermission
{
    private Map rights = new HashMap();
    private Map roles = new HashMap();

    public HcmdsPermission()
    {
    }

    /**
     * The applications that hold a set of rights, in no particular order.
     */
    public HcmdsApplication[] getApplications()
    {
        return (HcmdsApplication[]) rights.keySet().toArray(new HcmdsApplication[rights.size()]);
    }

    /**
     * The rights in the application, or null when none were set for it.
     */
    public Set getRights(HcmdsApplication application)
    {
        return (Set) rights.get(application);
    }

    public void setRights(HcmdsApplication application, Set rightSet) throws HcmdsIllegalArgumentException
    {
        // Only setRights validates; setRole accepts any key, including null or a typeless
        // application.
        if (application == null || application.getType() == null || rightSet == null)
            throw new HcmdsIllegalArgumentException("The application or the rights are not set.");
        // Replaces any earlier set stored for an application equal by type.
        rights.put(application, rightSet);
    }

    public String getRole(HcmdsApplication application)
    {
        return (String) roles.get(application);
    }

    public void setRole(HcmdsApplication application, String role)
    {
        // A null role is stored and then reads back like an unset one.
        roles.put(application, role);
    }
}
