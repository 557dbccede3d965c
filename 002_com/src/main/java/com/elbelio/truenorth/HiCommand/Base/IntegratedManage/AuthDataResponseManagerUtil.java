/*
 * Writes, deletes and lists authentication definitions in the repository through a CIMClient that
 * the caller supplies and that this class never closes. Each set method turns its input into
 * property maps and sends them through setInstance, which builds an instance carrying
 * CreationClassName, ApplicationName and ServiceName and then updates or creates it. Each delete
 * method goes through deleteInstances, which filters instances by those names. Every CIMException
 * is logged and converted by fail into AuthRepositoryException or its held-repository subclass.
 */
package com.elbelio.truenorth.HiCommand.Base.IntegratedManage;

import com.elbelio.truenorth.HiCommand.Base.Repository.CIMClient;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMHeldRepositoryException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMInstance;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMObjectPath;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMValue;
import com.elbelio.truenorth.HiCommand.Base.RepositoryUtil.Repository;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 認証定義情報（アプリケーションリスト・資源グループ・権限・チェックボックス権限定義・
 * ロール名マッピング）のリポジトリへの登録・削除・取得。
 * どのインスタンスも ApplicationName と ServiceName で製品に結び付く。
 */
public class AuthDataResponseManagerUtil {

    /**
     * These properties are set on every instance, so it can be matched to its product later.
     */
    private static final String ATT_CCNAME = "CreationClassName";
    private static final String ATT_APPNAME = "ApplicationName";
    private static final String ATT_SERNAME = "ServiceName";

    private static IntegratedManageLogger _log = new IntegratedManageLogger("AuthDataResponseManagerUtil");

    public void setApplicationList(CIMClient cim, String applicationName, String serviceName,
            String name, String caption, String displayName, String indicatorURL,
            String launchURL, String ssoVersion, String userVersion) throws AuthRepositoryException {
        // setInstance skips null values, so an absent argument leaves the property unset instead
        // of writing null.
        HashMap props = new HashMap();
        props.put("Name", name);
        props.put("ElementName", caption);
        props.put("DisplayName", displayName);
        props.put("IndicatorURL", indicatorURL);
        props.put("LaunchURL", launchURL);
        props.put("SSOVersion", ssoVersion);
        props.put("UserVersion", userVersion);
        setInstance(cim, AuthDataRequest.CLASS_APPLICATION, applicationName, serviceName, props);
    }

    public void setResourceGroup(CIMClient cim, String applicationName, String serviceName,
            ArrayList resourceGroups) throws AuthRepositoryException {
        // Each map of the list becomes one instance. Existing instances are not removed, and an
        // empty list writes nothing.
        setInstances(cim, AuthDataRequest.CLASS_RESOURCEGROUP, applicationName, serviceName, resourceGroups);
    }

    public void setPermission(CIMClient cim, String applicationName, String serviceName,
            ArrayList permissions) throws AuthRepositoryException {
        setInstances(cim, AuthDataRequest.CLASS_PERMISSION, applicationName, serviceName, permissions);
    }

    public void setPermissionCheckBoxInfo(CIMClient cim, String applicationName, String serviceName,
            ArrayList infos) throws AuthRepositoryException {
        setInstances(cim, AuthDataRequest.CLASS_CHECKBOX, applicationName, serviceName, infos);
    }

    public void setPermissionRoleInfo(CIMClient cim, String applicationName, String serviceName,
            ArrayList infos) throws AuthRepositoryException {
        setInstances(cim, AuthDataRequest.CLASS_ROLE, applicationName, serviceName, infos);
    }

    /**
     * Removes every instance of the class for the product and service; a null serviceName widens
     * this to all of the product's services.
     */
    public void deleteResourceGroup(CIMClient cim, String applicationName, String serviceName)
            throws AuthRepositoryException {
        deleteInstances(cim, AuthDataRequest.CLASS_RESOURCEGROUP, applicationName, serviceName);
    }

    public void deletePermission(CIMClient cim, String applicationName, String serviceName)
            throws AuthRepositoryException {
        deleteInstances(cim, AuthDataRequest.CLASS_PERMISSION, applicationName, serviceName);
    }

    public void deletePermissionCheckBoxInfo(CIMClient cim, String applicationName, String serviceName)
            throws AuthRepositoryException {
        deleteInstances(cim, AuthDataRequest.CLASS_CHECKBOX, applicationName, serviceName);
    }

    public void deletePermissionRoleInfo(CIMClient cim, String applicationName, String serviceName)
            throws AuthRepositoryException {
        deleteInstances(cim, AuthDataRequest.CLASS_ROLE, applicationName, serviceName);
    }

    /**
     * @return 削除したアプリケーションリストの件数（0 は該当なし）
     */
    public int deleteApplicationList(CIMClient cim, String applicationName, String serviceName)
            throws AuthRepositoryException {
        // A count of 0 tells the caller that no application list entry matched.
        return deleteInstances(cim, AuthDataRequest.CLASS_APPLICATION, applicationName, serviceName);
    }

    /**
     * 全製品の認証定義情報を削除する。
     */
    public void allDeleteAuthData(CIMClient cim) throws AuthRepositoryException {
        // Definition lists are removed before the application list entries, with null names so
        // that every instance matches.
        for (int i = 0; i < AuthDataRequest.LIST_CLASSES.length; i++) {
            deleteInstances(cim, AuthDataRequest.LIST_CLASSES[i], null, null);
        }
        deleteInstances(cim, AuthDataRequest.CLASS_APPLICATION, null, null);
    }

    /**
     * @return 登録済みの製品の一覧（IntegrationData）
     */
    public ArrayList getApplicationList(CIMClient cim) throws AuthRepositoryException {
        // Each TNB_ApplicationList instance becomes one IntegrationData; an empty repository gives
        // an empty list, not null.
        ArrayList list = new ArrayList();
        try {
            Enumeration e = cim.enumerateInstances(new CIMObjectPath(AuthDataRequest.CLASS_APPLICATION),
                    false, false, false, false, null);
            while (e.hasMoreElements()) {
                CIMInstance inst = (CIMInstance) e.nextElement();
                list.add(new IntegrationData((String) Repository.getPropertyValue(inst, ATT_APPNAME),
                        (String) Repository.getPropertyValue(inst, ATT_SERNAME)));
            }
        } catch (CIMException e) {
            throw fail("getApplicationList", e);
        }
        return list;
    }

    private void setInstances(CIMClient cim, String className, String applicationName,
            String serviceName, ArrayList list) throws AuthRepositoryException {
        // Stops at the first failing map; maps before it stay written.
        for (int i = 0; i < list.size(); i++) {
            setInstance(cim, className, applicationName, serviceName, (Map) list.get(i));
        }
    }

    /**
     * 定義を一件登録する。同じキーのインスタンスがあれば更新する。
     */
    private void setInstance(CIMClient cim, String className, String applicationName,
            String serviceName, Map props) throws AuthRepositoryException {
        try {
            CIMObjectPath classPath = new CIMObjectPath(className);
            // Starts from the class definition fetched from the repository, so the new instance
            // has that class's properties.
            CIMInstance inst = cim.getClass(classPath).newInstance();
            inst.setProperty(ATT_CCNAME, new CIMValue(className));
            inst.setProperty(ATT_APPNAME, new CIMValue(applicationName));
            inst.setProperty(ATT_SERNAME, new CIMValue(serviceName));
            // Entries are set after the three fixed properties, so a map that holds
            // ApplicationName, for example, overrides the argument. Null values are skipped.
            for (Iterator it = props.entrySet().iterator(); it.hasNext();) {
                Map.Entry p = (Map.Entry) it.next();
                if (p.getValue() != null) {
                    inst.setProperty((String) p.getKey(), new CIMValue(p.getValue()));
                }
            }
            // The object path is taken from the filled instance. Whether it exists is decided by
            // comparing its string form with the path of every stored instance.
            CIMObjectPath path = inst.getObjectPath();
            boolean exists = false;
            Enumeration e = cim.enumerateInstances(classPath, false, false, false, false, null);
            // Stops at the first match; with no stored instances, exists stays false and the
            // instance is created.
            while (!exists && e.hasMoreElements()) {
                exists = ((CIMInstance) e.nextElement()).getObjectPath().toString().equals(path.toString());
            }
            if (exists) {
                // The same path means an overwrite in place, logged as KAPM00136-I; otherwise a
                // new instance is created, logged as KAPM00135-I.
                cim.setInstance(path, inst);
                _log.put("setInstance", "KAPM00136-I", new String[] { className });
            } else {
                cim.createInstance(path, inst);
                _log.put("setInstance", "KAPM00135-I", new String[] { className });
            }
        } catch (CIMException e) {
            throw fail("setInstance", e);
        }
    }

    /**
     * 製品の定義を削除する。applicationName が null なら全製品、serviceName が null なら
     * その製品の全サービスの定義を削除する。
     *
     * @return 削除した件数
     */
    private int deleteInstances(CIMClient cim, String className, String applicationName,
            String serviceName) throws AuthRepositoryException {
        int count = 0;
        try {
            Enumeration e = cim.enumerateInstances(new CIMObjectPath(className), false, false, false, false, null);
            while (e.hasMoreElements()) {
                CIMInstance inst = (CIMInstance) e.nextElement();
                // A null name matches any value. For example, (app, null) deletes the instances of
                // every service of app, and (null, null) deletes the whole class.
                if ((applicationName == null || applicationName.equals(Repository.getPropertyValue(inst, ATT_APPNAME)))
                        && (serviceName == null || serviceName.equals(Repository.getPropertyValue(inst, ATT_SERNAME)))) {
                    cim.deleteInstance(inst.getObjectPath());
                    count++;
                }
            }
        } catch (CIMException e) {
            // Deletions made before the failure are kept, and no count is returned.
            throw fail("deleteInstances", e);
        }
        return count;
    }

    /**
     * Returns the exception instead of throwing it, so callers write throw fail(...) and the
     * compiler sees the branch end.
     */
    private AuthRepositoryException fail(String method, CIMException e) {
        if (e instanceof CIMHeldRepositoryException) {
            _log.putException(method, "KAPM00145-E", e);
            return new AuthHeldRepositoryException(_log.getMessage("KAPM00145-E"));
        }
        _log.putException(method, "KAPM00134-E", e);
        return new AuthRepositoryException(_log.getMessage("KAPM00134-E"));
    }
}
