/*
 * Static helpers with no state: map rejects nulls, logs, and returns the privilege unchanged.
 * filter builds a new subject whose groups carry only their role for one application type, and
 * copies the user's identity fields onto it.
 */
package com.elbelio.truenorth.HiCommand.Base.Hsso;

import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOGroup;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOIllegalArgumentException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOSubject;

import java.util.ArrayList;

/**
 * Maps the DeviceManager role of a user's group to the role in an application without its own
 * user management, and filters a subject's groups down to one such application. A role keeps its
 * name in the application.
 */
public class HSPrivilegeMapper
{
    private static final String cName = "HSPrivilegeMapper";

    /**
     * Prepares the mapping; roles map to themselves, so there is nothing to read.
     */
    public static void init()
    {
    }

    public static String map(String group, String appType, String privilege) throws HSSOServletException
    {
        Object[] args = { group, appType, privilege };
        // All three arguments are checked before logging; any null raises NullPointerException
        // with a message built from all three values.
        if (group == null || appType == null || privilege == null)
            throw new NullPointerException(HssoLogger.out.get("NLPT01", args));
        HssoLogger.out.putTest(cName, "map", "KAPM01078-I", args);
        HssoLogger.out.putTest(cName, "map", "KAPM01079-I", new Object[] { privilege });
        return privilege;
    }

    /**
     * @return a copy of the subject with only its groups that have a role in the application
     * @throws HSAuthorizationException when no group has one
     */
    public static HSSOSubject filter(HSSOSubject subject, String appType) throws HSAuthorizationException
    {
        HSSOGroup[] groups = subject.getHSSOGroups();
        ArrayList kept = new ArrayList();
        for (int i = 0; i < groups.length; i++) {
            String role;
            try {
                // A group that rejects the application type with HSSOIllegalArgumentException is
                // handled like a group with no role for it, and is dropped.
                role = groups[i].getRole(appType);
            } catch (HSSOIllegalArgumentException e) {
                role = null;
            }
            if (role != null) {
                // A new group is built for each kept one, so roles the original group holds for
                // other applications are not carried over.
                HSSOGroup group = new HSSOGroup(groups[i].getGroupName());
                group.putRole(appType, role);
                kept.add(group);
            }
        }
        // Thrown only when no group has a role for appType, for example when all three of a user's
        // groups lack one.
        if (kept.isEmpty())
            throw new HSAuthorizationException();

        // The new subject is bound to appType and receives the copied identity fields; the shown
        // code leaves the original subject unchanged.
        HSSOSubject ret = new HSSOSubject(subject.getUserName(), subject.getPlainPassword(), subject.getUserNumber(),
                                          (HSSOGroup[]) kept.toArray(new HSSOGroup[0]), appType);
        ret.setPlainUserName(subject.getPlainUserName());
        ret.setFullName(subject.getFullName());
        ret.setEmail(subject.getEmail());
        ret.setDescription(subject.getDescription());
        ret.setAuthServer(subject.getAuthServer());
        return ret;
    }
}
