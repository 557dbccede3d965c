/*
 * Maps each user management operation, keyed by its signature string, to the rights that allow it,
 * and answers whether a given permission may run that operation. A static initializer fills the
 * shared map once when the class loads. isExecutable then looks up the signature, reads the
 * USER.AccessControl server property and walks every application and right of the permission until
 * one matches. Operations missing from the map are never executable, so a new operation needs both
 * a constant and a map entry.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

import com.elbelio.truenorth.HiCommand.Base.Common.hcmdsProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Rights required to execute the user management methods.
 *
 * @hidden
 */
public class HcmdsUserManagementMethod {

    /**
     * Each value is used as a map key and matched by exact string equality, so callers must pass
     * the same text, including the parameter list and the absence of spaces after commas.
     */
    public static final String ADD_ACCOUNT = "addAccount(HcmdsUserAccount)";
    public static final String MODIFY_ACCOUNT = "modifyAccount(HcmdsUserAccount)";
    public static final String DELETE_ACCOUNT = "deleteAccount(HcmdsUserAccount)";
    public static final String GET_ACCOUNT = "getAccount(HcmdsUserAccount)";
    public static final String GET_ACCOUNTS = "getAccounts()";
    public static final String GET_ACCOUNTS_RG = "getAccounts(HcmdsResourceGroup)";
    public static final String GET_ACCOUNTS_APP = "getAccounts(HcmdsApplication)";
    public static final String ADD_RESOURCE_GROUP = "addResourceGroup(HcmdsResourceGroup)";
    public static final String MODIFY_RESOURCE_GROUP = "modifyResourceGroup(HcmdsResourceGroup)";
    public static final String DELETE_RESOURCE_GROUP = "deleteResourceGroup(HcmdsResourceGroup)";
    public static final String GET_RESOURCE_GROUP = "getResourceGroup(HcmdsResourceGroup)";
    public static final String GET_RESOURCE_GROUP_WN = "getResourceGroupWithName(HcmdsResourceGroup)";
    public static final String GET_RESOURCE_GROUPS = "getResourceGroups(HcmdsApplication)";
    public static final String GET_RESOURCE_GROUPS_ACC = "getResourceGroups(HcmdsUserAccount,HcmdsApplication)";
    public static final String ASSIGN_RESOURCE_GROUP = "assignResourceGroup(HcmdsUserAccount[],HcmdsResourceGroup)";
    public static final String ASSIGN_RESOURCE_GROUPS = "assignResourceGroups(HcmdsUserAccount,HcmdsResourceGroup[])";
    public static final String ASSIGN_RESOURCE_GROUPS_APP = "assignResourceGroups(HcmdsUserAccount,HcmdsResourceGroup[],HcmdsApplication)";
    /**
     * From here on the keys are bare names without a parameter list, yet they are looked up the
     * same way.
     */
    public static final String OVER_WRITE = "overwrite";
    public static final String GET_SECURITY_CONFIG = "getSecurityConfiguration";
    /**
     * The key stored is the value text, not the constant's name, so callers must pass the value
     * text.
     */
    public static final String SET_BUILT_IN_ACCOUNT = "getBuiltInAccounts";

    
    public static final String EQUALS_LOGIN_ID = "equalsLoginId";
    public static final String GET_VERSION = "getVersion";
    public static final String GET_AUTH_SERVER = "getAuthenticationServer";
    public static final String GET_SYSTEM_ACCOUNT_LOCK = "getSystemAccountLock";
    
    
    

    /**
     * Raw-typed map from signature string to an ArrayList of right names; written only in the
     * static block and read by isExecutable, which casts each value back to ArrayList.
     */
    private static Map rightMap = new HashMap();
    
    static {
        // Each entry gets its own new list rather than a shared one, so changing one entry's list
        // leaves the others intact, even though every entry currently holds the same two rights.
        ArrayList list;

        // setting of each executing method and access permission.
        list = new ArrayList();
        list.add("User Management");
        list.add("Internal Peer");
        rightMap.put(ADD_ACCOUNT, list);

        list = new ArrayList();
        list.add("User Management");
        list.add("Internal Peer");
        rightMap.put(MODIFY_ACCOUNT, list);

        list = new ArrayList();
        list.add("User Management");
        list.add("Internal Peer");
        rightMap.put(DELETE_ACCOUNT, list);

        list = new ArrayList();
        list.add("User Management");
        list.add("Internal Peer");
        rightMap.put(GET_ACCOUNT, list);

        list = new ArrayList();
        list.add("User Management");
        list.add("Internal Peer");
        rightMap.put(GET_ACCOUNTS, list);

        list = new ArrayList();
        list.add("User Management");
        list.add("Internal Peer");
        rightMap.put(GET_ACCOUNTS_RG, list);

        list = new ArrayList();
        list.add("User Management");
        list.add("Internal Peer");
        rightMap.put(GET_ACCOUNTS_APP, list);

        list = new ArrayList();
        list.add("User Management");
        list.add("Internal Peer");
        rightMap.put(ADD_RESOURCE_GROUP, list);

        list = new ArrayList();
        list.add("User Management");
        list.add("Internal Peer");
        rightMap.put(MODIFY_RESOURCE_GROUP, list);

        list = new ArrayList();
        list.add("User Management");
        list.add("Internal Peer");
        rightMap.put(DELETE_RESOURCE_GROUP, list);

        list = new ArrayList();
        list.add("User Management");
        list.add("Internal Peer");
        rightMap.put(GET_RESOURCE_GROUP, list);

        list = new ArrayList();
        list.add("User Management");
        list.add("Internal Peer");
        rightMap.put(GET_RESOURCE_GROUP_WN, list);

        list = new ArrayList();
        list.add("User Management");
        list.add("Internal Peer");
        rightMap.put(GET_RESOURCE_GROUPS, list);

        list = new ArrayList();
        list.add("User Management");
        list.add("Internal Peer");
        rightMap.put(GET_RESOURCE_GROUPS_ACC, list);

        list = new ArrayList();
        list.add("User Management");
        list.add("Internal Peer");
        rightMap.put(ASSIGN_RESOURCE_GROUP, list);

        list = new ArrayList();
        list.add("User Management");
        list.add("Internal Peer");
        rightMap.put(ASSIGN_RESOURCE_GROUPS, list);

        list = new ArrayList();
        list.add("User Management");
        list.add("Internal Peer");
        rightMap.put(ASSIGN_RESOURCE_GROUPS_APP, list);

        list = new ArrayList();
        list.add("User Management");
        list.add("Internal Peer");
        rightMap.put(OVER_WRITE, list);

        list = new ArrayList();
        list.add("User Management");
        list.add("Internal Peer");
        rightMap.put(GET_SECURITY_CONFIG, list);

        list = new ArrayList();
        list.add("User Management");
        list.add("Internal Peer");
        rightMap.put(SET_BUILT_IN_ACCOUNT, list);

        
        list = new ArrayList();
        list.add("User Management");
        list.add("Internal Peer");
        rightMap.put(EQUALS_LOGIN_ID, list);
        
        list = new ArrayList();
        list.add("User Management");
        list.add("Internal Peer");
        rightMap.put(GET_VERSION, list);
        
        list = new ArrayList();
        list.add("User Management");
        list.add("Internal Peer");
        rightMap.put(GET_AUTH_SERVER, list);
        
        list = new ArrayList();
        list.add("User Management");
        list.add("Internal Peer");
        rightMap.put(GET_SYSTEM_ACCOUNT_LOCK, list);
        
    }

    /**
     * Judge whether the method of signature is executable with the access permission.
     *
     * @param methodSignature signature method name
     * @param perm access permission
     * @return if true, the method is executable; if false, not. Also false when
     *         permission is null.
     */
    public static boolean isExecutable(String methodSignature,
            HcmdsPermission perm) {
        // A null or unlisted signature gives null here, which ends the check with false before the
        // permission is looked at.
        ArrayList authRightList = (ArrayList) rightMap.get(methodSignature);
        if (authRightList == null) {
            return false; // no rights defined for this method.
        }
        // Rights accepted for applications of type User Management when access control is off;
        // rebuilt on every call.
        ArrayList adminList = new ArrayList();
        adminList.add("Admin");

        // Only the exact text true enables access control; a missing property defaults to false,
        // and values such as TRUE or yes also count as off because the comparison below is
        // case-sensitive.
        String AccessControl = hcmdsProperties.getServerInstance().getProperty("USER.AccessControl", "false");

        if (perm == null) {
            return false;
        }
        HcmdsApplication[] appGroups = perm.getApplications();

        // Any single matching right in any application grants access, so the loops return at the
        // first hit. For example, with access control off, an application of type User Management
        // holding Admin returns true, while one holding only User Management does not match, and
        // the search moves on to the remaining rights and applications.
        for (int i = 0; i < appGroups.length; i++) {
            Iterator it = perm.getRights(appGroups[i]).iterator();

            while (it.hasNext()) {
                // The property is re-tested for every right, but each branch calls it.next()
                // exactly once, so every pass of the loop consumes exactly one right.
                if (AccessControl.equals("true")) {
                    if (authRightList.contains(it.next())) {
                        return true;
                    }
                } else {
                    // With access control off, applications of type User Management are judged
                    // only by the Admin right, and every other application type by the signature's
                    // listed rights.
                    if (appGroups[i].getType().equals("User Management")) {
                        if (adminList.contains(it.next())) {
                            return true;
                        }
                    } else {
                        if (authRightList.contains(it.next())) {
                            return true;
                        }
                    }

                }

            }
        }
        // Reached when no application holds a matching right, including when the permission has no
        // applications at all.
        return false;
    }
}
