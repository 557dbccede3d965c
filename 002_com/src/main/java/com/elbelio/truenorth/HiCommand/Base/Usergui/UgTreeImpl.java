package com.elbelio.truenorth.HiCommand.Base.Usergui;

import com.elbelio.truenorth.HiCommand.Base.Hsso.HSSOServletException;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsIOException;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserAccount;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserManagementException;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserManagementService;
import com.elbelio.truenorth.HiCommand.Base.frame.TreeInterface;
import com.elbelio.truenorth.HiCommand.Base.frame.TreeNode;
import com.elbelio.truenorth.HiCommand.Base.frame.TreeViewException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.model.dashboard.LaunchMenu;

//=============================================================================================================
//
// UgTreeImpl builds the information of the tree view as a hash map
// from the keys to the nodes.
// At the same time it also has the hierachy structure by the arrays.
//
//=============================================================================================================

public class UgTreeImpl implements TreeInterface {


    //===== Private static final variable =====

    // The default texts and the default tool tips.

    private static final String ROOT                   =
                                "Users and Permissions";
    /**
     * These defaults apply only when the properties lack the matching key. The tip defaults reuse
     * the label text.
     */
    private static final String USERS                  =
                                "Users";
    private static final String PERMISSIONS            =
                                "Permissions";

    //===== Public static final variables =====

    // The keys for the hashmap.

    public static final String KEY_ROOT                =
                                "USER_MANAGEMENT_ROOT";
    /**
     * KEY_ROOT, KEY_USERS and KEY_PERMISSIONS are both property names for the texts and keys in
     * the node and child maps. The _TIP keys are only property names.
     */
    public static final String KEY_USERS               =
                                "USERS";
    public static final String KEY_PERMISSIONS         =
                                "PERMISSIONS";
    public static final String KEY_ROOT_TIP            =
                                "USER_MANAGEMENT_ROOT_TIP";
    public static final String KEY_USERS_TIP           =
                                "USERS_TIP";
    public static final String KEY_PERMISSIONS_TIP     =
                                "PERMISSIONS_TIP";

    //===== Private Variables =====

    private String rootLabel                           =
                                                 null;
    private String rootTip                             =
                                                 null;
    private String usersLabel                          =
                                                 null;
    private String usersTip                            =
                                                 null;
    private String permissionsLabel                    =
                                                 null;
    private String permissionsTip                      =
                                                 null;

    //===== Private Methods and Variable Accessor Methods =====

    private UgNodeImpl getRootNode()
    {
        return new UgNodeImpl(
                    KEY_ROOT, rootLabel, rootTip,
                    "/custom/common/images/icn_usrgrs.gif",
                    "/HiCommand/user/ApplicationArea.jsp?url=/HiCommand/servlet/com.elbelio.truenorth.HiCommand.Base.Usergui.UgRoot",
                    0,
                    false);
    }

    private UgNodeImpl getUsersNode()
    {
        return new UgNodeImpl(
                    KEY_USERS, usersLabel, usersTip,
                    "/custom/common/images/icn_usrgr.gif",
                    "/HiCommand/user/ApplicationArea.jsp?url=/HiCommand/servlet/com.elbelio.truenorth.HiCommand.Base.Usergui.UgUsers",
                    1,
                    false);
    }

    private UgNodeImpl getPermissionsNode()
    {
        return new UgNodeImpl(
                    KEY_PERMISSIONS, permissionsLabel, permissionsTip,
                    "/custom/common/images/icn_folder.gif",
                    "/HiCommand/user/ApplicationArea.jsp?url=/HiCommand/servlet/com.elbelio.truenorth.HiCommand.Base.Usergui.UgPermissions",
                    2,
                    false);
    }

    //===== Private Variables =====

    // Hash map from the keys to the nodes.

    private HashMap nodes       = new HashMap();

    // Hash maps for the hierarchies.

    private HashMap children    = new HashMap();

    // The HSSO token and the application type.

    private String  token   = null;
    /**
     * Read by setPermissionsToMap to fetch the granted application list.
     */
    private String  appType = null;


    //===== Public static variables and a methods =====

    // Variables related the singleton pattern.

    private static UgTreeImpl    tree              = null;

    // The method managing an instance of UgTreeImpl.

    public static UgTreeImpl getInstance(String token,
                                         String appType,
                                              boolean reCreate)
        throws  HcmdsUserManagementException,
                HSSOServletException {

        // A cached instance is returned as it is, and the token and appType arguments are then
        // ignored. Only reCreate true rebuilds it with fresh users and permissions.
        if(tree == null || reCreate == true) {
            // With empty properties, every text and tip takes its default.
            tree = new UgTreeImpl(token, appType, new Properties());
        }
        return tree;
    }

    // The same as above, taking the texts and the tool tips from the properties.
    public static UgTreeImpl getInstance(String token,
                                         String appType,
                                              boolean reCreate, Properties p)
        throws  HcmdsUserManagementException,
                HSSOServletException {

        if(tree == null || reCreate == true) {
            // If the constructor throws, the assignment does not happen, so the previous instance
            // stays cached.
            tree = new UgTreeImpl(token, appType, p);
        }
        return tree;
    }
    //=============================
    //===== Public Methods =====
    //=============================

    // The constructor.

    public UgTreeImpl(String token, String appType, Properties properties)
        throws  HcmdsUserManagementException,
                HSSOServletException {
        // Set the token and the application type.

        this.token   = token;
        this.appType = appType;

        // Set the texts and their tool tips, falling back to the defaults.

        rootLabel        = properties.getProperty(KEY_ROOT, ROOT);
        rootTip          = properties.getProperty(KEY_ROOT_TIP, ROOT);
        usersLabel       = properties.getProperty(KEY_USERS, USERS);
        usersTip         = properties.getProperty(KEY_USERS_TIP, USERS);
        permissionsLabel = properties.getProperty(KEY_PERMISSIONS, PERMISSIONS);
        permissionsTip   = properties.getProperty(KEY_PERMISSIONS_TIP, PERMISSIONS);

        // Runs after the token and application type are set, because the permissions step reads
        // them. An exception from either service call escapes the constructor.
        setRootNodesToMap();
        setUsersToMap();
        setPermissionsToMap();
    }

    // Get the node at the top level of the tree.

    public TreeNode  getRoot()
        throws TreeViewException {
        // Returns a new node each call, not the instance stored in the node map.
        return getRootNode();
    }

    // Get the node identified by the key from the tree.

    public TreeNode  getNode(String key)
        throws TreeViewException {
        // Null for a key that was never put.
        return (TreeNode) nodes.get(key);
    }

    // Get the node identified by the key from the tree.

    public UgNodeImpl  getNodeImpl(String key)
        throws TreeViewException {
        return (UgNodeImpl) nodes.get(key);
    }

    // Get the child nodes of parent from the tree.

    public TreeNode[]  getChildren(TreeNode parent)
        throws TreeViewException {
        // Child arrays exist only for the root, users and permissions keys. Any other parent gives
        // null.
        return (TreeNode[]) children.get(parent.getKey());
    }

    // Get the child nodes of parentKey from the tree.

    public UgNodeImpl[]  getChildrenImpl(String parentKey)
        throws TreeViewException {
        return (UgNodeImpl[]) children.get(parentKey);
    }

    // Get the keys identifying the child nodes
    // of the parentKey from the tree.

    public String[]  getChildKeys(String parentKey)
        throws TreeViewException {
        // The keys come back in the same order as the child nodes.
        UgNodeImpl[] childNodes = getChildrenImpl(parentKey);
        String[] childKeys = new String[childNodes.length];
        for (int i = 0;i < childNodes.length;i++) {
            childKeys[i] = childNodes[i].getKey();
        }
        return childKeys;
    }

    //===== Private methods =====

    // Set the information of the root nodes to the hash maps.

    private void setRootNodesToMap() {
        // Set the root node.
        nodes.put(KEY_ROOT, getRootNode());
        nodes.put(KEY_USERS, getUsersNode());
        nodes.put(KEY_PERMISSIONS, getPermissionsNode());
        // Set the node list.
        UgNodeImpl[] children = new UgNodeImpl[2];
        // These are new node objects, separate from the instances put into the node map above.
        children[0] = getUsersNode();
        children[1] = getPermissionsNode();
        this.children.put(KEY_ROOT, children);
    }

    // Set the information of the users to the hash maps.

    private void setUsersToMap()
        throws  HcmdsUserManagementException {
        // The accounts are read once, at construction. Later account changes appear only after a
        // rebuild with reCreate.
        HcmdsUserAccount[] ugAccountList =
            HcmdsUserManagementService
                .newInstance(new HcmdsUserAccount(
                    "hbaspeer",
                    "<INTERNAL_PASSWORD>"))
                .getAccounts();
        UgNodeImpl[] usersList =
                    new UgNodeImpl[ugAccountList.length];
        for (int i = 0; i < ugAccountList.length; i++) {
            HcmdsUserAccount account = ugAccountList[i];
            // User nodes share the node map with the fixed keys and the application types, so a
            // later put with an equal key replaces the earlier node.
            UgNodeImpl node = new UgNodeImpl(account, i);
            nodes.put(account.getUniqueKey(), node);
            usersList[i] = node;
        }
        children.put(KEY_USERS, usersList);
    }

    // Set the information of the permissions to the hash maps.

    private void setPermissionsToMap()
        throws  HcmdsIOException, HSSOServletException
    {
        ArrayList nodeList = new ArrayList();
        // This entry is always first in the permission list, at position 0. It goes only into the
        // child array, not into the node map.
        nodeList.add(
                new UgNodeImpl(
                    "User Management",
                    "User Management",
                    "User Management",
                    UgUrl.getPermissionIcon("0"),
                    "/HiCommand/user/ApplicationArea.jsp?url=/HiCommand/servlet/com.elbelio.truenorth.HiCommand.Base.Usergui.UgPermission",
                    0, true));

        // Get the application names that the access is granted.
        LaunchMenu[] appTypeList = UgUtil.getDashbordAppList(token, appType);

        // Application nodes are numbered from 1, after the fixed entry. With two granted
        // applications, they get 1 and 2 and the array length is 3.
        for (int i = 0; i < appTypeList.length; i++) {
            String ugAppType  = appTypeList[i].getLaunchMenuAppType();
            String ugText     = appTypeList[i].getLaunchMenuText();
            String ugTip      = appTypeList[i].getLaunchMenuTip();
            String ugIcon     = appTypeList[i].getLaunchMenuThemeNum();
            // Set the value.
            UgNodeImpl permissionNode =
                new UgNodeImpl(
                    ugAppType,
                    ugText,
                    ugTip,
                    UgUrl.getPermissionIcon(ugIcon),
                    "/HiCommand/user/ApplicationArea.jsp?url=/HiCommand/servlet/com.elbelio.truenorth.HiCommand.Base.Usergui.UgPermission",
                    (i + 1), true);
            // Keyed by application type, so getNode with an application type finds its permission
            // node.
            nodes.put(ugAppType, permissionNode);
            nodeList.add(permissionNode);
        }
        UgNodeImpl[] nodeArray = new UgNodeImpl[nodeList.size()];
        nodeList.toArray(nodeArray);
        children.put(KEY_PERMISSIONS, nodeArray);
    }

}
