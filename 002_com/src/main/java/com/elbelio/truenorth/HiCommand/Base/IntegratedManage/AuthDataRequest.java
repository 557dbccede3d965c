/*
 * Holds one request for authentication definitions: the action, the token, the product's
 * application and service names, the TNB_ApplicationList properties, and one list per definition
 * class. The constructor creates an empty list for every class in LIST_CLASSES, so getList never
 * returns null for those names. The repository and the servlet's parser fill the maps through the
 * package-private getters, and UploadRequest reads them back to write XML.
 */
package com.elbelio.truenorth.HiCommand.Base.IntegratedManage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 認証定義情報の要求（UPDATE・DELETE・PRINT）の一件。
 * 製品（ApplicationName, ServiceName）ごとに、アプリケーションリストのプロパティと、
 * 資源グループ・権限・チェックボックス権限定義・ロール名マッピングの一覧を持つ。
 * 一覧の要素はリポジトリのプロパティ名から値への HashMap である。
 */
public class AuthDataRequest {

    public static final String UPDATE = "UPDATE";
    public static final String DELETE = "DELETE";
    public static final String PRINT = "PRINT";

    // 定義情報を登録するクラス
    public static final String CLASS_APPLICATION = "TNB_ApplicationList";
    public static final String CLASS_RESOURCEGROUP = "TNB_ResourceGroup";
    public static final String CLASS_PERMISSION = "TNB_Permission";
    public static final String CLASS_CHECKBOX = "TNB_PermissionCheckBoxInfo";
    public static final String CLASS_ROLE = "TNB_PermissionRoleInfo";
    /**
     * Sets the order in which the lists are written to XML and in which all definitions are
     * deleted. The application list class is kept apart because it holds one map, not a list.
     */
    public static final String[] LIST_CLASSES = { CLASS_RESOURCEGROUP, CLASS_PERMISSION,
            CLASS_CHECKBOX, CLASS_ROLE };

    private String _token;
    private String _action;
    private String _applicationName;
    private String _serviceName;
    // TNB_ApplicationList のプロパティ（Name, ElementName, DisplayName, IndicatorURL, LaunchURL, SSOVersion, UserVersion）
    private HashMap _application = new HashMap();
    // クラス名から一覧
    private HashMap _lists = new HashMap();

    public AuthDataRequest(String token, String action, String applicationName, String serviceName) {
        _token = token;
        _action = action;
        _applicationName = applicationName;
        _serviceName = serviceName;
        for (int i = 0; i < LIST_CLASSES.length; i++) {
            _lists.put(LIST_CLASSES[i], new ArrayList());
        }
    }

    public String getToken() {
        return _token;
    }

    public String getAction() {
        return _action;
    }

    public String getApplicationName() {
        return _applicationName;
    }

    public String getServiceName() {
        return _serviceName;
    }

    /** アプリケーションリストのプロパティ */
    HashMap getApplication() {
        return _application;
    }

    /** クラス名（LIST_CLASSES）ごとの定義の一覧 */
    ArrayList getList(String className) {
        return (ArrayList) _lists.get(className);
    }

    /**
     * Typed views over the application map; each one casts, so a value that is not a String under
     * the key fails here.
     */
    public String getName() {
        return (String) _application.get("Name");
    }

    public String getElementName() {
        return (String) _application.get("ElementName");
    }

    public String getDisplayName() {
        return (String) _application.get("DisplayName");
    }

    public String getIndicatorURL() {
        return (String) _application.get("IndicatorURL");
    }

    public String getLaunchURL() {
        return (String) _application.get("LaunchURL");
    }

    public String getSSOVersion() {
        return (String) _application.get("SSOVersion");
    }

    public String getUserVersion() {
        return (String) _application.get("UserVersion");
    }

    public ArrayList getResourceGroups() {
        return getList(CLASS_RESOURCEGROUP);
    }

    public ArrayList getPermissions() {
        return getList(CLASS_PERMISSION);
    }

    public ArrayList getPermissionCheckBoxInfos() {
        return getList(CLASS_CHECKBOX);
    }

    public ArrayList getPermissionRoleInfos() {
        return getList(CLASS_ROLE);
    }
}
