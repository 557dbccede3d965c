package com.elbelio.truenorth.HiCommand.Base.hpsimsso.server;

import com.elbelio.truenorth.HiCommand.Base.Common.Base64;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSPermission;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSRepository0500;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSResourceGroup;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSSOServletException;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSSession;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSSubject;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.CommonUtilities;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOGroup;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOIllegalArgumentException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOResourceGroup;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOSubject;
import com.elbelio.truenorth.HiCommand.Base.hpsimsso.HSSOTokenException;
import com.elbelio.truenorth.HiCommand.Base.hpsimsso.HpsimIOException;
import com.elbelio.truenorth.HiCommand.Base.hpsimsso.HpsimSSOLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Handler to generate HP Systems Insight Manager SSO token
 */
public class HSSOTokenHandler {

    private static final String cName = "HSSOTokenHandler";
    static HpsimSSOLogger logger = new HpsimSSOLogger(cName);

    public static final String KEY_SUBJECT = "HssoServerSubject";
    static final String UM_PROP = "UserManagement";
    static final String UM_NAME = "User Management";

    private static final String ADMIN = "Admin";
    public static final String RP_PPTYPE = "PPTYPE";

    /**
     * Generate SSO Toke
     *
     * @param hpsimUserName HP Systems Insight Manager user name
     * @param mappingName name used to look up the privilege mapping
     * @return SSO Token
     * @throws HSSOTokenException failed to load the applications or the mapping data
     */
    public String generateToken(String hpsimUserName, String mappingName) throws HSSOTokenException {

        String mName = "generateToken";
        Object[] pData = new String[2];
        logger.putStart(mName, "KAPM07390-I");

        // Obtain maintained applications.
        ApplicationHandler appHandler = new ApplicationHandler();
        Application[] aps = null;

        try {
            appHandler.load();
            aps = appHandler.getApplicaions();
        } catch (HpsimIOException e) {
            throw new HSSOTokenException(e);
        }

        // Load disctionary data.
        PrivilegeHandler mapHandler = new PrivilegeHandler();
        try {
            mapHandler.load();
        } catch (HpsimIOException e) {
            throw new HSSOTokenException(e);
        }

        // Initiate permission.
        HSPermission permission = new HSPermission();

        // Initiate resource group.
        ArrayList<HSResourceGroup> resourcegroups = new ArrayList<HSResourceGroup>();
        Map<String, HSSOGroup> groupMap = new HashMap<String, HSSOGroup>();

        HSRepository0500 repository = new HSRepository0500(false);
        boolean hasPermisions;

        // These stay null unless Device Manager is present; the null role is then passed on for
        // applications without their own role.
        String resourceGroup = null;
        Set permissions = null;
        String role = null;

        // mapping of HDvM version 5.0 or earlier
        if (appHandler.containsHDvM()) {
            // If a DeviceManager mapping exists for this user, its resource group, rights and
            // role become the fallback for the applications below.
            Application hdvm = mapHandler.mapHpsimToHiCommand(mappingName, "DeviceManager");

            if (hdvm != null) {
                resourceGroup = hdvm.getResourceGroup().getName();
                permissions = hdvm.getRights();
                role = hdvm.getRole();
            }
        }

        //The user having Device Manager Administrator can also have permission for User Management.
        boolean commonAdmin = false;
        // Must complete before the next loop, which reads commonAdmin. If User Management is
        // listed more than once, the last mapping found decides.
        for (int i = 0;i < aps.length;i++) {
            if(aps[i].getAppName().equals(UM_NAME) == true) {
                Application hcmds = mapHandler.mapHpsimToHiCommand(mappingName, UM_NAME);
                if (hcmds != null) {
                    Set hcmdsPermissions = hcmds.getRights();
                    commonAdmin = hcmdsPermissions.contains(ADMIN);
                }
            }
        }

        // mapping of version 5.1 or later
        for (int i = 0;i < aps.length;i++) {
            Application application = aps[i];

            // mapping HCS and 04 products
            Application hcmds =  null;
            // Applications with a user version get their own mapping; the rest fall back to the
            // Device Manager mapping only when Device Manager is installed, and are otherwise
            // skipped.
            if (application.enableCommonUserMgmt()) {
                try {
                    // Decides below whether the application's own role or the Device Manager role
                    // is stored.
                    hasPermisions = repository.hasPermisionsOrGroups(application.getAppName());
                }
                catch (HSSOServletException e) {
                    throw new HSSOTokenException(e);
                }
                hcmds = mapHandler.mapHpsimToHiCommand(mappingName, application.getAppName());
                if (hcmds != null) {
                    // Must run before the add below, which reads back the rights stored here.
                    permission.setRights(hcmds.getAppName(), hcmds.getRights());

                    //The user having Device Manager Administrator can also have permission for User Management.
                    if (commonAdmin) {
                        // Gives every mapped application the "User Management" right when the user
                        // holds Admin in the User Management mapping.
                        permission.getRights(hcmds.getAppName()).add(UM_NAME);
                    }

                    if (hasPermisions)
                    {
                        permission.setRole(hcmds.getAppName(), hcmds.getRole());
                    }
                    else
                    {
                        permission.setRole(hcmds.getAppName(), role);
                    }
                    // Collected once per mapped application; duplicate groups are not removed.
                    resourcegroups.add(hcmds.getResourceGroup());
                }
            }
            // mapping HDvM
            else if (appHandler.containsHDvM()) {
                // Map the privilege of the application defined on the Base to the privilege of groupware.
                HSSOGroup group = mapHandler.mapHdvm0500ToApp0400(resourceGroup, permissions, application.getAppName());

                if (group != null) {
                    // Groups are keyed by group name; the first group seen keeps its data.
                    HSSOGroup prevHcmds = (HSSOGroup) groupMap.get(group.getGroupName());
                    // An already mapped group is not overwritten; only the role is added to it.
                    if (prevHcmds == null) {
                        groupMap.put(group.getGroupName(), group);
                    } else {
                        String appName[] = group.getApplicationNames();
                        try {
                            // Only the first application name of the new group is merged; on an
                            // illegal argument the earlier group is left unchanged.
                            prevHcmds.putRole(appName[0], group.getRole(appName[0]));
                        } catch (HSSOIllegalArgumentException e) {
                            /* ignored */
                        }
                    }
                }
            }
        }

        /*----- Register HSSOSubject -----*/
        HSSession session = HSSession.createSession(hpsimUserName);
        String sessionId = session.getId();

        HSSOSubject subject = new HSSOSubject();
        subject.setLoginId(hpsimUserName);
        // The leading space is part of the password; the Basic credentials below use the same
        // string, so both must change together.
        subject.setPassword(" HPSIM " + sessionId);
        subject.setEmail("");
        subject.setFullName(hpsimUserName);
        // Derived from the user name alone, so the same user gets the same number in every
        // session.
        subject.setUserNumber(CommonUtilities.createMessageDigest(hpsimUserName));
        subject.setDescription("");

        //Set resource groups for a user.
        subject.setHSSOResourceGroups((HSResourceGroup[])resourcegroups.toArray(new HSResourceGroup[0]));
        //Set rights for a user.
        subject.setHSSOPermission(permission);
        //Set the groups and permission of each application for Device Manager (Except the user group defined in Device Manager).
        subject.setHSSOGroups((HSSOGroup[])groupMap.values().toArray(new HSSOGroup[0]));

        // set plain user name
        subject.setPlainUserName(hpsimUserName);
        
        // Set the above mapped subject in HSSOSubject in order to create HSSession.
        HSSubject subject2 = new HSSubject();
        subject2.setHSSOSubject(subject);
        // Encodes "user:password" as the HTTP Basic scheme expects, with the password set above.
        subject2.setBasicAuth(Base64.encode(hpsimUserName + ":" + " HPSIM " + sessionId));
        subject2.setSessionId(sessionId);
            
        // Readers find the subject under KEY_SUBJECT, so it is stored only after it is fully
        // filled.
        session.setAttribute(KEY_SUBJECT, subject2);
        
        logger.putEnd(mName, "KAPM07391-I");
        // Token is the session ID plus a fixed suffix, e.g. "abc" gives "abc_V0300".
        return sessionId + "_V0300";
    }
}
