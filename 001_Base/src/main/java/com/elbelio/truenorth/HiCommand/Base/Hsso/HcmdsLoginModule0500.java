/*
 * Authenticates and authorizes single sign-on users by routing each call either to the
 * user-management service or to a per-call HdvmLoginModule, and answers whether a unique key
 * belongs to a known account. useHBase picks the route from the registered-application repository
 * and the "HSSO.appType" entry of authContext. On the user-management route, authorize loads the
 * account and turns its permissions and resource groups into an HSSOSubject, copying DeviceManager
 * rights and groups onto applications that have none of their own. Static hbase and hdvm are
 * shared by all instances and cleared by destroy, while each instance caches the account key set
 * on its first isRegisteredUniqueKey call.
 */
package com.elbelio.truenorth.HiCommand.Base.Hsso;

import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.IUAccountUtil;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOAuthenticationException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOGroup;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOSubject;
import com.elbelio.truenorth.HiCommand.Base.User.HbaseRepositoryUnavailableException;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsApplication;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsAuthenticationException;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsExAuthCommunicationException;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsHeldRepositoryException;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsNotFoundException;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsPermission;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsResourceGroup;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserAccount;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserManagementException;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserManagementService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * initialize does nothing, so an instance is ready to use as soon as the constructor has built its
 * repository.
 */
public class HcmdsLoginModule0500
    implements HSSOAuthenticationModule, HSSOAuthorizationModule, HbaseUserAdministration
{
    /**
     * Class name passed as the source in every log call of this class.
     */
    private static final String cName = "HcmdsLoginModule500";
    private static final String M_USE = "useHBase(String)";

    private static final String UM = "User Management";
    private static final String ADMIN = "Admin";
    private static final String HDVM = "DeviceManager";
    private static final String HBASE = "HBase";
    private static final String HDVM_RG_ALL = "DeviceManager_RG_ALL";
    private static final String AUTH_SERVER = "HSSO.0500.auth.server";
    private static final String HDVM_STATE = "HSSO.0500.hdvm.state";
    private static final String KEY_APP_TYPE = "HSSO.appType";
    /**
     * Fixed application keys used to read the User Management and DeviceManager entries of an
     * HcmdsPermission.
     */
    private static final HcmdsApplication APP_UM = new HcmdsApplication(UM);
    private static final HcmdsApplication APP_HDVM = new HcmdsApplication(HDVM);

    /**
     * Shared by all instances: authorize and isRegisteredUniqueKey replace it with a new service
     * from getService, and destroy sets it to null.
     */
    private static HcmdsUserManagementService hbase = null;
    /**
     * Shared by all instances: authenticate and isRegisteredUniqueKey replace it with a freshly
     * initialized module on each fallback, and destroy sets it to null.
     */
    private static HdvmLoginModule hdvm = null;
    private HSRepository0500 rep = null;
    /**
     * Unique keys of all accounts, filled once by the first isRegisteredUniqueKey call; null means
     * not loaded yet.
     */
    private HashSet hbaseNumberSet = null;
    /**
     * Set together with hbaseNumberSet; when true, keys missing from that set are also checked
     * through an HdvmLoginModule.
     */
    private boolean checkHdvm = false;


    public HcmdsLoginModule0500()
    {
        // Repository of registered applications, read by useHBase, authorize and
        // isRegisteredUniqueKey.
        rep = new HSRepository0500(false);
    }

    public void initialize()
        throws HSSOException
    {
    }

    /**
     * Verifies a login ID and password, returning a subject without groups or permissions;
     * authorize is the call that fills those in.
     */
    public HSSOSubject authenticate(String uniqueKey, String password, Map authContext)
        throws HSSOAuthenticationException, HSSOException
    {
        HssoLogger.out.putBegin(cName, "authenticate", "KAPM01021-I");

        HcmdsUserAccount account = null;
        HSSOSubject subject = null;
        try {
            if (useHBase((String)authContext.get(KEY_APP_TYPE))) {
                account = new HcmdsUserAccount();
                account.setLoginId(uniqueKey);
                account.setPassword(password);
                // Building the service from the user's own credentials is what checks them on this
                // route; the resulting subject keeps the password and records only which server
                // authenticated it.
                HcmdsUserManagementService service = HcmdsUserManagementService.newInstance(account);
                subject = new HSSOSubject(uniqueKey, password, null, null);
                subject.setAuthServer(service.getAuthenticatedServer());

            } else {
                hdvm = new HdvmLoginModule();
                hdvm.initialize();
                subject = hdvm.authenticate(uniqueKey, password, authContext);
            }
        } catch(HcmdsAuthenticationException e) {
            // A credential failure is rethrown as an authentication error with its message, while
            // the other handlers log and wrap the cause with the codes 707, 712, 711 or 708.
            throw new HSSOAuthenticationException(e.getMessage());
        } catch(HbaseRepositoryUnavailableException e) {
            HssoLogger.out.putException(cName, "authenticate", "KAPM01167-E", e);
            throw new HSSOServerInternalException("707", HssoLogger.out.get("KAPM01167-E"));
        } catch(HcmdsHeldRepositoryException e) {
            HssoLogger.out.putException(cName, "authenticate", "KAPM01168-E", e);
            throw new HSSOServerInternalException("712", HssoLogger.out.get("KAPM01168-E"));
        } catch(HcmdsExAuthCommunicationException e) {
            HssoLogger.out.putException(cName, "authenticate", "KAPM01220-E", e);
            throw new HSSOServerInternalException("711", HssoLogger.out.get("KAPM01220-E"));
        } catch(HcmdsUserManagementException e) {
            HssoLogger.out.putException(cName, "authenticate", "KAPM01098-E", e);
            throw new HSSOServerInternalException("708", HssoLogger.out.get("KAPM01098-E"));
        }

        HssoLogger.out.putEnd(cName, "authenticate", "KAPM01022-I");
        return subject;
    }

    /**
     * Builds a subject with groups, rights and resource groups for a user who has already logged
     * in; no password is needed.
     */
    public HSSOSubject authorize(String uniqueKey, Map authContext)
        throws HSSOAuthenticationException, HSSOException, NullPointerException
    {
        HssoLogger.out.putBegin(cName, "authorize", "KAPM01021-I");

        if (uniqueKey == null || authContext == null) {
            throw new NullPointerException(HssoLogger.out.get("NLPT00"));
        }

        String appType = (String)authContext.get(KEY_APP_TYPE);
        HSSOSubject subject = null;

        if (useHBase(appType)) {
            HcmdsUserAccount account  = new HcmdsUserAccount();
            HcmdsPermission permission = null;
            HcmdsResourceGroup[] resourceGroups = null;
            HSSOGroup[] hssoGroups = new HSSOGroup[0];

            try {
                // Uses the internal service account, not the user's credentials, to read the
                // user's data.
                hbase = getService();
                account.setLoginId(uniqueKey);
                // The returned account replaces the lookup object that holds only the login ID; an
                // unknown ID raises HcmdsNotFoundException and ends as code 701.
                account = hbase.getAccount(account);

                permission = account.getPermission();
                resourceGroups = hbase.getResourceGroups(account, null);

                // A User Management administrator gets the User Management right added through
                // every application's rights set, then removed from User Management's own set. For
                // example, User Management [Admin] and DeviceManager [View] end as User Management
                // [Admin] and DeviceManager [View, User Management].
                if (permission.getRights(APP_UM).contains(ADMIN)) {
                    HcmdsApplication[] happs = permission.getApplications();
                    for (int i = 0; i < happs.length; i++) {
                        permission.getRights(happs[i]).add(UM);
                    }
                    permission.getRights(APP_UM).remove(UM);
                }

                //command#setHSSOPermission
                HSApplication[] hts = rep.getApplications();
                ArrayList convertList = new ArrayList();
                ArrayList groupList = new ArrayList();
                String admin = null;
                // DeviceManager rights and role are read once here, before the loop, and are the
                // source copied to applications that need converting.
                Set    rights = permission.getRights(APP_HDVM);
                String role = permission.getRole(APP_HDVM);

                //command#setHSSOResoruceGroups
                ArrayList extraResourceGroupList = new ArrayList();

                // Sorts each registered application: one with no user version goes to convertList;
                // one with a user version but no permissions or groups of its own gets
                // DeviceManager's resource groups, rights and role, provided DeviceManager rights
                // exist.
                for (int i = 0; i < hts.length; i++) {
                    String name = hts[i].getApplicationType();
                    String version = hts[i].getUserVersion();

                    if (version == null || version.length() == 0) {
                        //hdvm only this phase
                        convertList.add(name);

                    } else if (rights != null && !rep.hasPermisionsOrGroups(name)) {
                        //needs converting hdvm rights to anothre application
                        //extract user mgt supported application
                        HcmdsApplication htsApp = new HcmdsApplication(name);
                        for (int j = 0; j < resourceGroups.length; j++) {
                            HcmdsResourceGroup resourceGroup = resourceGroups[j];
                            if (resourceGroup.getApplication().equals(APP_HDVM)) {
                                HcmdsResourceGroup extraResourceGroup = new HcmdsResourceGroup();
                                extraResourceGroup.setApplication(htsApp);
                                extraResourceGroup.setId(resourceGroup.getId());
                                extraResourceGroup.setName(resourceGroup.getName());
                                extraResourceGroup.setDescription(resourceGroup.getDescription());
                                extraResourceGroupList.add(extraResourceGroup);
                            }
                        }

                        // The rights are copied into a new set of strings, so the converted
                        // application does not share DeviceManager's set.
                        Set toHSSOPermission = new HashSet();
                        for (Iterator roop=rights.iterator(); roop.hasNext();) {
                            toHSSOPermission.add(roop.next().toString());
                        }
                        permission.setRights(htsApp, toHSSOPermission);
                        permission.setRole(htsApp, role);                    
                    }

                    // After any conversion, the first application whose rights contain Admin makes
                    // the subject a member of a single Admin group.
                    Set set = permission.getRights(new HcmdsApplication(name));
                    if (admin == null && (set != null && set.contains(ADMIN))) {
                        admin = ADMIN;
                    }
                }
                if (admin != null) {
                    HSSOGroup clientAdmin = new HSSOGroup(admin);
                    clientAdmin.putDefaultRole(admin);
                    groupList.add(clientAdmin);
                }

                //command#setHSSOResoruceGroups
                // add a group to omit the groups assigned to dvm
                boolean noDvm = !convertList.contains(HDVM);
                int size = convertList.size();
                if (noDvm && size != 0 && role != null) {
                    ArrayList dvmList = new ArrayList();
                    String dvmAdmin = "";
                    // Collects the user's DeviceManager resource groups; if one of them is the
                    // all-resources group, every group built below maps its roles from Admin
                    // instead of an empty string.
                    for (int i = 0; i < resourceGroups.length; i++) {
                        if (resourceGroups[i].getApplication().getType().equals(HDVM)) {
                            if (resourceGroups[i].getId().equals(HDVM_RG_ALL)) {
                                dvmAdmin = ADMIN;
                            }
                            dvmList.add(resourceGroups[i]);
                        }
                    }

                    if (dvmList.size() > 0) {
                        for (int i = 0; i < dvmList.size(); i++) {
                            HcmdsResourceGroup dvmRg = (HcmdsResourceGroup)dvmList.get(i);
                            String name = dvmRg.getName();
                            // The all-resources group is published under the user's role name,
                            // while other groups keep their own names.
                            if (dvmRg.getId().equals(HDVM_RG_ALL)) {
                                name = role;
                            }
                            HSSOGroup dvmAll = new HSSOGroup(name);
                            // Each group gets one role per convertList application, computed from
                            // dvmAdmin, the application name and the role. For example, with
                            // convertList [X], role "View" and groups RG1 and
                            // DeviceManager_RG_ALL, groups "RG1" and "View" are built, each
                            // holding the role mapped from ("Admin", "X", "View").
                            for (int j = 0; j < convertList.size(); j++) {
                                String key = (String)convertList.get(j);
                                HcmdsApplication app = new HcmdsApplication(key);
                                try {
                                    dvmAll.putRole(key, HSPrivilegeMapper.map(dvmAdmin, key, role));
                                    dvmAll.putDefaultRole(role);
                                } catch (HSSOServletException e) {
                                    //Ignor it. Here never occurs HSSOServletException at this case.
                                }
                            }
                            groupList.add(dvmAll);
                        }
                    }
                }

                //command#setHSSOResoruceGroups
                if (extraResourceGroupList.size() > 0) {
                    // The copied groups are appended after the user's original resource groups, so
                    // the originals keep their positions.
                    HcmdsResourceGroup[] extraResoruceGroups = (HcmdsResourceGroup[])extraResourceGroupList.toArray(new HcmdsResourceGroup[0]);
                    HcmdsResourceGroup[] newResoruceGroups = new HcmdsResourceGroup[resourceGroups.length + extraResoruceGroups.length];
                    System.arraycopy(resourceGroups, 0, newResoruceGroups, 0, resourceGroups.length);
                    System.arraycopy(extraResoruceGroups, 0, newResoruceGroups, resourceGroups.length, extraResoruceGroups.length);
                    resourceGroups = newResoruceGroups;
                }

                hssoGroups = new HSSOGroup[groupList.size()];
                groupList.toArray(hssoGroups);
            } catch(HcmdsNotFoundException e) {
                Object[] arg1 = {uniqueKey, appType};
                HssoLogger.out.putException(cName, "authorize", "KAPM01095-E", arg1, e);
                throw new HSSOServerInternalException("701", HssoLogger.out.get("HSSE01095-E", arg1));

            } catch(HcmdsUserManagementException e) {
                HssoLogger.out.putException(cName, "authorize", "KAPM01099-E", e);
                throw new HSSOServerInternalException("708", HssoLogger.out.get("KAPM01099-E"));

            } catch(HSSOServletException e) {
                // Repository failures keep their own code and message.
                throw new HSSOServerInternalException(e.getCode(), e.getMessage());
            }

            // Subject fields come from the loaded account; null full name, email and description
            // become empty strings.
            subject = new HSSOSubject(uniqueKey, null, account.getUniqueKey(), hssoGroups);
            subject.setPlainUserName(account.getLoginId());
            subject.setFullName(escapeNull(account.getFullName()));
            subject.setEmail(escapeNull(account.getEmail()));
            subject.setDescription(escapeNull(account.getDescription()));

            // Uses the permission after the Admin and conversion changes above, together with the
            // extended resource group array.
            setHSSOPermission(subject, permission);
            setHSSOResoruceGroups(subject, resourceGroups);

        } else {
            // Each call uses its own module, initialized here.
            HdvmLoginModule module = new HdvmLoginModule();
            module.initialize();
            subject = module.authorize(uniqueKey, authContext);
        }

        HssoLogger.out.putEnd(cName, "authorize", "KAPM01022-I");
        return subject;
    }

    private String escapeNull(String s) {
        if (s == null) {
            return "";
        }
        return s;
    }

    /**
     * Reports whether a unique key belongs to any account, falling back to the device-manager
     * module when the cached check enables it.
     */
    public boolean isRegisteredUniqueKey(String uniqueKey)
        throws HSSOException
    {
        HssoLogger.out.putBegin(cName, "isRegisteredUniqueKey", "KAPM01021-I");

        boolean result = false;
        // The account list is fetched only on the first call per instance; later calls on the same
        // instance answer from the cached set and do not see new accounts.
        if (hbaseNumberSet == null) {
            hbase = getService();
            try {
                HashSet numberSet = new HashSet();
                HcmdsUserAccount[] accounts = hbase.getAccounts();
                for (int i = 0; i < accounts.length; i++) {
                    numberSet.add(accounts[i].getUniqueKey());
                }

                checkHdvm = (rep.isRegistered(HDVM) && rep.isNotUserMgtSupported(HDVM));
                // The cache is stored only after every step has succeeded, so a failure leaves it
                // null and the next call tries the load again.
                hbaseNumberSet = numberSet;

            } catch(HbaseRepositoryUnavailableException e) {
                HssoLogger.out.putException(cName, "isRegisteredUniqueKey", "KAPM01167-E", e);
                throw new HSSOServerInternalException("707", HssoLogger.out.get("KAPM01167-E"));
            } catch(HcmdsHeldRepositoryException e) {
                HssoLogger.out.putException(cName, "isRegisteredUniqueKey", "KAPM01168-E", e);
                throw new HSSOServerInternalException("712", HssoLogger.out.get("KAPM01168-E"));
            } catch(HcmdsUserManagementException e) {
                HssoLogger.out.putException(cName, "isRegisteredUniqueKey", "KAPM01025-E", e);
                throw new HSSOServerInternalException("708", HssoLogger.out.get("KAPM01025-E"));
            } catch(HSSOServletException e) {
                throw new HSSOServerInternalException(e.getCode(), e.getMessage());
            }
        }

        result = hbaseNumberSet.contains(uniqueKey);
        // The fallback runs only for keys missing from the cache, and only when DeviceManager is
        // registered without user-management support.
        if (result == false && checkHdvm == true) {
            hdvm = new HdvmLoginModule();
            hdvm.initialize();
            result = hdvm.isRegisteredUniqueKey(uniqueKey);
        }

        HssoLogger.out.putEnd(cName, "isRegisteredUniqueKey", "KAPM01022-I");

        return result;
    }

    /**
     * Clears only the static references shared by instances; the cached key set and repository of
     * this instance stay in place.
     */
    public void destroy()
        throws HSSOException
    {
        HssoLogger.out.putBegin(cName, "destroy", "KAPM01021-I");

        hbase = null;
        hdvm = null;

        HssoLogger.out.putEnd(cName, "destroy", "KAPM01022-I");
    }

    /**
     * Decides, and logs before and after, whether a call goes to the user-management service
     * (true) or to the device-manager module (false).
     */
    private boolean useHBase(String appType)
        throws HSSOException
    {
        String type = "appType=" + appType;
        boolean result = false;
        String[] arg = {type};
        HssoLogger.out.putTest(cName, M_USE, "KAPM01165-I", arg);
        try {
            // When DeviceManager has user-management support, every application type takes the
            // service route whatever appType is.
            if (rep.isUserMgtSupported(HDVM)) {
                result = true;
            } else if(rep.isUserMgtSupported(appType)) {
                result = true;
            } else if (appType.length() == 0 && rep.isUserMgtSupported(HBASE)) {
                result = true;
            } else {
                result = false;
            }
        } catch(HSSOServletException e) {
            throw new HSSOServerInternalException(e.getCode(), e.getMessage());
        }

        // The same argument array is reused to log the decision.
        arg[0] = String.valueOf(result);
        HssoLogger.out.putTest(cName, M_USE, "KAPM01166-I", arg);
        return result;
    }

    /**
     * Creates a service logged in with the fixed internal account from IUAccountUtil; any failure
     * is rethrown as an HSSOException carrying only the message.
     */
    private HcmdsUserManagementService getService()
        throws HSSOException
    {
        try {
            HcmdsUserAccount account = new HcmdsUserAccount();
            account.setLoginId("hbaspeer");
            account.setPassword(IUAccountUtil.HBASE_PWD);
            return HcmdsUserManagementService.newInstance(account);
        } catch (Exception e) {
            throw new HSSOException(e.getMessage());
        }
    }

    /**
     * Converts each resource group to an HSResourceGroup in the same order, with its ID and
     * application type, turning a null name or description into an empty string.
     */
    private void setHSSOResoruceGroups(HSSOSubject hssoSubject, HcmdsResourceGroup[] resourceGroups)
    {
        String name = null;
        String desc = null;
        HSResourceGroup[] hsResourceGroups = new HSResourceGroup[resourceGroups.length];
        for (int i = 0; i < resourceGroups.length; i++) {
            HcmdsResourceGroup resourceGroup = resourceGroups[i];
            name = resourceGroup.getName();
            if (name == null) {
                name = "";
            }
            desc = resourceGroup.getDescription();
            if (desc == null) {
                desc = "";
            }
            HSResourceGroup h = new HSResourceGroup(resourceGroup.getId(), name, desc);
            h.setApplicationType(resourceGroup.getApplication().getType());
            hsResourceGroups[i] = h;
        }

        hssoSubject.setHSSOResourceGroups(hsResourceGroups);
    }

    /**
     * Copies rights and role for each application in the permission into an HSPermission; if
     * setting the rights fails, that application's role is skipped as well.
     */
    private void setHSSOPermission(HSSOSubject hssoSubject, HcmdsPermission permission)
    {
        HcmdsApplication[] apps = permission.getApplications();
        HSPermission hsPermission = new HSPermission();
        for (int i = 0; i < apps.length; i++) {
            HcmdsApplication app = apps[i];
            try {
                hsPermission.setRights(app, permission.getRights(app));
                hsPermission.setRole(app, permission.getRole(app));
            } catch (Exception e) {
                //Ignor it. Here never occurs Exception at this case.
            }
        }

        hssoSubject.setHSSOPermission(hsPermission);
    }
}
