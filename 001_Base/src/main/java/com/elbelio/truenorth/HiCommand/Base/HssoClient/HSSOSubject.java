/*
 * Holds one HSSO user's identity, key, group memberships and optional permission and
 * resource-group data, and answers role lookups from them. Role queries resolve against a default
 * application name, which stays "Base" unless the constructor or setDefaultApplication changes it.
 * getRole() consults the HSSOPermission first and then falls back to the first group, while
 * getRole(String, String) searches the groups by name. The key doubles as a marker: a " JP1TOKEN "
 * prefix hides it from getKey, and an " HPSIM " prefix sets the flag read by isHpsimUser.
 * Versatile-data calls go to the shared HSSOVersatileDataManager singleton, with this subject's
 * unique key as the user ID.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoClient;

import java.io.IOException;
import java.util.HashSet;

/**<!-- JA:HsClt_messagePart -->
 * Holds the information of an HSSO user.
 *<p>
 * This class is used to get following information that is related to user.
 *<ul>
 * <li>Accessible resources        : {@link #getHSSOResourceGroups} method </li>
 * <li>Accessing permission        : {@link #getHSSOPermission} method  </li>
 * <li>Name                        : {@link #getFullName} method        </li>
 * <li>Email address               : {@link #getEmail} method           </li>
 * <li>Description about the user  : {@link #getDescription} method     </li>
 * <li>User name(unique key)       : {@link #getUniqueKey} method       </li>
 * <li>Belonging group             : {@link #getHSSOGroups} method      </li>
 * <li>Role of the group to which a user belongs  : {@link #getRole(String)} method or
 *                                {@link #getRole(String,String)} method</li>
 *</ul>
 * <!-- /JA -->
 */

public class HSSOSubject {

    // User name
    private String _userName = null;
    // Password or token
    private String _key = null;
    // Unique key (user number)
    private String _uniqueKey = null;
    // Group, role
    private HSSOGroup[] _groups = null;
    // Default application
    private String _defaultApp = "Base";

    // Name
    private String fullName = null;
    // Email address
    private String email = null;
    // Description
    private String description = null;

    private String roleName = null;

    // Plain user name
    private String plainUserId = null;
    // Permission
    private HSSOPermission permission = null;
    // Resource group
    private HSSOResourceGroup[] resourceGroups = null;

    /**
     * Cached result of the " HPSIM " prefix test on the key; set by the full constructor and
     * recomputed by isHpsimUser whenever a key is present, so it keeps its last value after the
     * key is set to null.
     */
    private boolean _ishpsimuser = false;

    /**
     * Shared singleton taken at construction, so every subject works against the one session cache
     * it holds.
     */
    private HSSOVersatileDataManager _manager = HSSOVersatileDataManager.getInstance();
    /**
     * Authentication server name; "internal" is the only value for which isExAuthUser returns
     * false.
     */
    private String _authServer = "internal";

    /**<!-- JA:HsClt_messagePart -->
     * Constructor
     *<p>
     * Creates an HSSOSubject instance using userName, key, uniqueKey and groups.
     * <!-- /JA -->
     *
     *  @param userName User name specified upon login
     *  @param key Password specified upon login, or a token
     *  @param uniqueKey Character string specified to uniquely identify the user
     *                    in HSSO
     *  @param groups Array of information of the groups and roles to which the user
     *                belongs. Null is handled as an empty array.
     */
    public HSSOSubject(String userName, String key, String uniqueKey,
                       HSSOGroup[] groups) {
        // Delegates with a null default application, so the full constructor keeps "Base".
        this(userName, key, uniqueKey, groups, null);
    }

    /**<!-- JA:HsClt_messagePart -->
     * Constructor
     *<p>
     * Creates an HSSOSubject instance using userName, key, uniqueKey,
     * groups, and defaultApp.
     * A key starting with " HPSIM " marks the user as an HPSIM user.
     * <!-- /JA -->
     *
     * @param userName User name specified upon login
     * @param key Password specified upon login, or a token
     * @param uniqueKey character string for uniquely identifying the user in HSSO
     * @param groups Group and role information to which the user belongs.
     *               Null is handled as an empty array.
     * @param defaultApp Default application. When null, "Base" is used.
     */
    public HSSOSubject(String userName, String key, String uniqueKey,
                       HSSOGroup[] groups, String defaultApp) {
        _userName = userName;
        _key = key;
        _uniqueKey = uniqueKey;
        _groups = groups;
        // Turns a null group array into an empty one, so the lookups below can read _groups.length
        // on this path without a null check.
        if (groups == null) {
            _groups = new HSSOGroup[0];
        } else {
            _groups = groups;
        }
        // A null defaultApp leaves the field's initial value "Base" in place.
        if (defaultApp != null) {
            _defaultApp = defaultApp;
        }

        // The prefix test includes the surrounding spaces, so a key such as "HPSIM x" without the
        // leading space does not mark the user.
        if (key != null) {
            _ishpsimuser = key.startsWith(" HPSIM ");
        }
    }

    /**<!-- JA:HsClt_messagePart -->
     * Constructor
     *<p>
     * Creates an empty HSSOSubject instance.
     * <!-- /JA -->
     */
    public HSSOSubject() {
        // With all four values null the subject has no name, key or unique key, an empty group
        // array and "Base" as its default application.
        this(null, null, null, null);
    }

    /**<!-- JA:HsClt_messagePart -->
     * Sets the default application for the HSSOSubject instance.
     *<p>
     * The default application is used by {@link #getRole(String)} and
     * {@link #getRole()}. Null is ignored.
     * <!-- /JA -->
     *
     * @param appName Default application.
     * @see #getRole(String) 
     */
    public void setDefaultApplication(String appName) {
        if (appName != null) {
            _defaultApp = appName;
        }
    }

    /**<!-- JA:HsClt_messagePart -->
     * Sets the password specified upon login.
     * <!-- /JA -->
     *
     * @param key Password
     */
    void setKey(String key) {
        _key = key;
    }

    /**<!-- JA:HsClt_messagePart -->
     * Acquires the user name.
     * <!-- /JA -->
     *
     * @return User name
     */
    public String getUserName() {
        return _userName;
    }

    /**<!-- JA:HsClt_messagePart -->
     * Acquires the password of the user.
     *<p>
     * Null is returned when no key is set or the key is a JP1 token.
     * <!-- /JA -->
     *
     * @return key Password
     */
    public String getKey() {
        // There are three outcomes: null stays null, a key starting with " JP1TOKEN " (spaces
        // included) is withheld as null, and any other key is returned unchanged.
        if (_key == null) {
            return _key;
        } else {
            if (_key.startsWith(" JP1TOKEN ")) {
                return null;
            } else {
                return _key;
            }
        }
    }

    /**
     * Returns the stored key as is, including a " JP1TOKEN " key that getKey would withhold.
     */
    public String getPlainPassword() {
        return _key;
    }

    /**<!-- JA:HsClt_messagePart -->
     * Acquires the unique key of the user.
     * <!-- /JA -->
     *
     * @return Unique key
     */
    public String getUserNumber() {
        // Reads the same field as getUniqueKey, so setUserNumber changes what both return.
        return _uniqueKey;
    }

    /**<!-- JA:HsClt_messagePart -->
     * Acquires the unique key of the user.
     * <!-- /JA -->
     *
     * @return Unique key
     */
    public String getUniqueKey() {
        return _uniqueKey;
    }

    /**<!-- JA:HsClt_messagePart -->
     * Acquires the list of groups to which the user belongs.
     *<p>
     * When the user belongs to no group, an empty array is returned.
     * <!-- /JA -->
     *
     * @return Group list
     */
    public String[] getGroups() {
        String[] groups = null;

        // The null test covers arrays stored through setHSSOGroups, which, unlike the constructor,
        // keeps the argument without replacing null.
        if (_groups == null || _groups.length == 0) {
            groups = new String[0];
        } else {
            groups = new String[_groups.length];
        }
        // Names are copied in group order, so index i of the result matches _groups[i]; groups
        // named "g1" and "g2" give {"g1", "g2"}.
        for (int i = 0; i < groups.length; i++) {
            groups[i] = _groups[i].getGroupName();
        }

        return groups;
    }

    /**<!-- JA:HsClt_messagePart -->
     * Acquires the list of applications of all groups the user belongs to.
     * <!-- /JA -->
     *
     * @return Application list
     */
    public String[] getApplications() {
        String[] appNames = null;

        if (_groups == null || _groups.length == 0) {
            appNames = new String[0];
        } else {
            // The set merges application names shared by several groups: groups with {Base, X} and
            // {Base} yield two names, not three. HashSet defines no order, so callers must not
            // rely on the order of the result.
            HashSet appSet = new HashSet();
            for (int i = 0; i < _groups.length; i++) {
                String[] appNamesPerGroup =
                        _groups[i].getApplicationNames();
                for (int j = 0; j < appNamesPerGroup.length; j++) {
                    appSet.add(appNamesPerGroup[j]);
                }
            }
            appNames = new String[appSet.size()];
            appSet.toArray(appNames);
        }
        return appNames;
    }

    /**<!-- JA:HsClt_messagePart -->
     * Acquires role of the specified application 
     * that the user belongs to the specified group.
     *
     * @param groupName Group name
     * @param applicationName Application name
     *
     * @return Role name
     * @exception HSSOIllegalArgumentException
     *                    Invalid group name or application name is specified.
     * @see HSSOGroup#getRole
     * <!-- /JA -->
     */
    public String getRole(String groupName, String applicationName)
            throws HSSOIllegalArgumentException {
        int i = 0;
        String role = null;

        // Both names are checked before the search, so a null group name never reaches
        // groupName.equals below.
        if (groupName == null) {
            throw (new HSSOIllegalArgumentException
                   ("The specified name of group is invalid."));
        }

        if (applicationName == null) {
            throw (new HSSOIllegalArgumentException
                    ("The specified name of application is invalid."));
        }
        
        // Linear search that stops at the first group whose name matches: with groups {"g1",
        // "g2"}, "g2" breaks at i = 1, while "g3" runs out at i = 2.
        for ( i = 0; i < _groups.length; i++ ) {
            if (groupName.equals(_groups[i].getGroupName())) {
                break;
            }
        }

        // An index equal to the length means no group matched, as in the "g3" case with two
        // groups.
        if ( i == _groups.length ) {
            throw (new HSSOIllegalArgumentException
                   ("The specified name of group is invalid."));
        }
        
        role = _groups[i].getRole(applicationName);
        // A null role means the group has no entry for that application, and it is reported with
        // the same message as a null application name.
        if ( role == null ) {
            throw (new HSSOIllegalArgumentException
                    ("The specified name of application is invalid."));
        }

        return role;
    }

    /**<!-- JA:HsClt_messagePart -->
     * Returns the role of the default application that the user has
     * in the specified group.
     * Null is returned when the user belongs to no group.
     *
     * @param groupName Group name
     *
     * @return Role name
     * @exception HSSOIllegalArgumentException
     *                    Invalid group name or application name is specified.
     * @see #getRole(String,String)
     * <!-- /JA -->
     */
    public String getRole(String groupName)
            throws HSSOIllegalArgumentException {
        // This return comes before any argument check, so when there are no groups even a null
        // group name yields null rather than an exception.
        if (_groups == null || _groups.length == 0) {
            return null;
        }

        return getRole(groupName, _defaultApp);
    }

    /**<!-- JA:HsClt_messagePart -->
     * Acquires the role of the default application to which 
     * the user belongs.
     *<p>
     * When {@link HSSOPermission} is set and has a role for the default
     * application, that role is returned.
     * Otherwise the role of the default application in the first group
     * of the user is returned.
     *<p>
     * The default application is the one given to the constructor or set by
     * {@link #setDefaultApplication} method, or "Base".
     *<p>
     * Null is returned when no role is found.
     * <!-- /JA -->
     *
     * @return Role name of default application that the user belongs to
     *
     * @see #getRole(String)
     * @see HSSOPermission#getRole
     */
    public String getRole() {
        String role = null;

        // The permission's role for the default application takes precedence; when that role is
        // null the method falls through to the group lookup instead of returning null.
        if (permission != null) {
            role = permission.getRole(_defaultApp);
            if (role != null) {
                return role;
            }
        }

        // for internal authentication mode
        if (_groups == null || _groups.length == 0) {
            return null;
        } else {
            try {
                // Only the first group is consulted. If it has no role for the default application
                // the lookup throws, and that exception becomes a null result without trying later
                // groups.
                return getRole(_groups[0].getGroupName(), _defaultApp);
            } catch (HSSOIllegalArgumentException e) {
                return null;
            }
        }
    }

    /**<!-- JA:HsClt_messagePart -->
     * Acquires the HSSOGroup instances to which the user belongs.
     * <p>
     * Use the {@link #getRole(String)} method to determine the role in the
     * target application.
     * <!-- /JA -->
     *
     * @return Group list. HSSOGroup instances.
     */
    public HSSOGroup[] getHSSOGroups() {

        // Returns the stored array itself, not a copy, so changes to its elements are seen by this
        // subject.
        return _groups;
    }

    /**<!-- JA:HsClt_messagePart -->
     * Acquires the full name of the user.
     * <!-- /JA -->
     *
     * @return Full name
     *
     * @see #getUserName
     */
    public String getFullName() {
        return fullName;
    }

    /**<!-- JA:HsClt_messagePart -->
     * Acquires the email address of the user.
     * <!-- /JA -->
     *
     * @return Email address
     *
     * @see #getUserName
     */
    public String getEmail() {
        return email;
    }

    /**<!-- JA:HsClt_messagePart -->
     * Acquires the description of the user.
     * <!-- /JA -->
     *
     * @return Description
     *
     * @see #getUserName
     */
    public String getDescription() {
        return description;
    }


    /**<!-- JA:HsClt_messagePart -->
     * Acquires the permission set for the user.
     *<p>
     * Null is returned when no permission is set.
     * <!-- /JA -->
     *
     * @return HSSOPermission instance that the user has
     */
    public HSSOPermission getHSSOPermission() {
        return permission;
    }

    /**<!-- JA:HsClt_messagePart -->
     * Acquires the resource groups that the user is authorized to use.
     * <!-- /JA -->
     *
     * @return resourcegroup Array of HSSOResourceGroup instances, or null
     *         when none is set
     *
     * @see #getUserName
     */
    public HSSOResourceGroup[] getHSSOResourceGroups() {

        return resourceGroups;
    }

    /**<!-- JA:HsClt_messagePart -->
     * Changes an authentication information.
     * <!-- /JA -->
     *
     * @param userName User name specified upon login
     * @param key Password specified upon login.
     * @exception HSSOIllegalArgumentException  User name is null or empty,
     *                      or password is null.
     */
    public void setAuthenticationInfo(String userName, String key)
            throws HSSOIllegalArgumentException {

        // All three conditions are checked before anything is assigned, so on failure neither the
        // name nor the key changes. An empty key is accepted; only an empty user name is refused.
        if (userName == null || key == null || userName.length() == 0) {
            throw(new HSSOIllegalArgumentException());
        } else {
            _userName = userName;
            _key = key;
        }
    }


    /**<!-- JA:HsClt_messagePart -->
     * Changes the login information.
     *<p>
     * Sets the user name specified upon login.
     * <!-- /JA -->
     *
     * @param loginId User name in the authentication data
     *
     * @see #setAuthenticationInfo(String, String)
     */
    public void setLoginId(String loginId) {
        // Unlike setAuthenticationInfo, nothing is checked here, so null or empty names are
        // stored.
        _userName = loginId;
    }

    /**<!-- JA:HsClt_messagePart -->
     * Changes the login information.
     *<p>
     * Sets the password specified upon login.
     * <!-- /JA -->
     * 
     * @param password - Password in the authentication data
     *
     * @see #setAuthenticationInfo(String, String)
     */
    public void setPassword(String password) {
        // The key set here is what getKey, getPlainPassword and isHpsimUser read; an " HPSIM "
        // prefix takes effect on the next isHpsimUser call.
        this._key = password;
    }

    /**<!-- JA:HsClt_messagePart -->
     * Sets the user ID (unique key) for the Subject instance.
     * <!-- /JA -->
     *
     * @param userNumber - User ID (unique key)
     *
     * @see #setAuthenticationInfo(String, String)
     */
    public void setUserNumber(String userNumber) {
        this._uniqueKey = userNumber;
    }

    /**<!-- JA:HsClt_messagePart -->
     * Sets the user's full name.
     * <!-- /JA -->
     *
     * @param fullName - Name
     *
     * @see #setAuthenticationInfo(String, String)
     */
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**<!-- JA:HsClt_messagePart -->
     * Sets the user's email address.
     * <!-- /JA -->
     *
     * @param email - Email address
     *
     * @see #setAuthenticationInfo(String, String)
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**<!-- JA:HsClt_messagePart -->
     * Sets the user description.
     * <!-- /JA -->
     *
     * @param description  User description
     *
     * @see #setAuthenticationInfo(String, String)
     */
    public void setDescription(String description) {
        this.description = description;
    }


    /**<!-- JA:HsClt_messagePart -->
     * Sets permission for the user
     * <!-- /JA -->
     *
     * @param permission  HSSOPermission
     *
     * @see HSSOPermission
     */
    public void setHSSOPermission(HSSOPermission permission) {
        this.permission=permission;
    }

    /**<!-- JA:HsClt_messagePart -->
     * Sets the resource groups that the user is authorized to use.
     * <!-- /JA -->
     *
     * @param resourceGroups  list of HSSOResourceGroup
     *
     * @see HSSOResourceGroup
     */
    public void setHSSOResourceGroups(HSSOResourceGroup[] resourceGroups) {
        this.resourceGroups=resourceGroups;
    }

    public String getPlainUserName() {
        return plainUserId;
    }

    public void setPlainUserName(String plainUsetName) {
        this.plainUserId = plainUsetName;
    }

    public void setHSSOGroups( HSSOGroup[] groups ) {
        // Stored as given, without the null-to-empty replacement the constructor applies;
        // getGroups, getApplications and both getRole overloads without an application check for
        // null first.
        _groups = groups;
    }

    public boolean isHpsimUser() {
        // Recomputed from the current key on each call, so later setKey, setPassword or
        // setAuthenticationInfo calls are reflected; with a null key the last computed value is
        // returned.
        if (_key != null) {
            _ishpsimuser = _key.startsWith(" HPSIM ");
        }
        return _ishpsimuser;
    }

    public boolean isExAuthUser() {
        // Any server name other than "internal" counts as external authentication, including names
        // set through setAuthServer.
        if (_authServer.equals("internal")) {
            return false;
        } else {
            return true;
        }
    }

    /**<!-- JA:HsClt_messagePart -->
     * Acquires versatile data corresponding to the specified key 
     * for the target user.
     * <!-- /JA -->
     *
     * @param key Key
     * @param sessionID Session ID
     * @param appName Application name
     *
     * @return Versatile data
     *
     * @exception HSSOServerException  Null is specified or server-side error
     * @exception IOException  Communication failure
     */
    String getVersatileData(String key, String sessionID, String appName)
            throws HSSOServerException, IOException {
        String data = null;
        // The unique key is passed as the user ID, so a subject without one gets
        // HSSOServerException from the manager's null check.
        data = _manager.getVersatileData(key, sessionID, _uniqueKey, appName);
        return data;
    }

    /**<!-- JA:HsClt_messagePart -->
     * Sets versatile data corresponding to the specified key 
     * for the target user.
     * <!-- /JA -->
     *
     * @param key Key
     * @param value Value
     * @param sessionID Session ID
     * @param appName Application name
     * @param saveDB Whether the data is also saved to the repository
     *
     * @exception HSSOServerException  Null is specified or server-side error
     * @exception IOException  Communication failure
     */
    void setVersatileData(String key, String value, String sessionID,
                          String appName, boolean saveDB)
            throws HSSOServerException, IOException {
        // With saveDB false only the manager's session cache changes; with true the entry is also
        // written to the repository.
        _manager.setVersatileData(key, value, sessionID, _uniqueKey, appName, saveDB);
    }

    /**<!-- JA:HsClt_messagePart -->
     * Deletes versatile data corresponding to the specified key
     * for the target user.
     * <!-- /JA -->
     *
     * @param key Key
     * @param sessionID Session ID
     * @param appName Application name
     *
     * @exception HSSOServerException  Null is specified or server-side error
     * @exception IOException  Communication failure
     */
    void deleteVersatileData(String key, String sessionID, String appName)
            throws HSSOServerException, IOException {

        // Removes the entry from this session's cache and from the repository, again keyed by the
        // unique key.
        _manager.deleteVersatileData(key, sessionID, _uniqueKey, appName);
    }

    /**<!-- JA:HsClt_messagePart -->
     * Acquires the name of the authentication server.
     *<p>
     * "internal" is returned unless another name has been set with
     * {@link #setAuthServer(String)}.
     * <!-- /JA -->
     *
     * @return Authentication server name
     */
    public String getAuthServer() {
        return _authServer;
    }

    /**<!-- JA:HsClt_messagePart -->
     * Sets the name of the authentication server.
     *<p>
     * Use {@link #getAuthServer()} to get the name.
     * <!-- /JA -->
     *
     * @param authServer Name used for authentication .
     */
    public void setAuthServer(String authServer) {
        _authServer = authServer;
    }

}
