/*
 * Translates HPSIM role names and DeviceManager permission sets into HiCommand privilege objects.
 * load() must run before any mapping method: it fills this instance's role table and
 * right-conversion map, and once per class initialises HSPrivilegeMapper. mapHpsimToHiCommand
 * builds an Application from a role-table entry. mapHdvm0500ToApp0400 turns a resource group and a
 * permission set into an HSSOGroup that carries one application role.
 */
package com.elbelio.truenorth.HiCommand.Base.hpsimsso.server;

import com.elbelio.truenorth.HiCommand.Base.Hsso.HSPrivilegeMapper;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSRepositoryUtil;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSResourceGroup;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSSOServletException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOGroup;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMException;
import com.elbelio.truenorth.HiCommand.Base.User.USUserServiceLocal;
import com.elbelio.truenorth.HiCommand.Base.hpsimsso.HpsimIOException;

import java.util.Map;
import java.util.Set;

public class PrivilegeHandler {
    
    private final static Object lockObj = new Object();
    /**
     * Class-wide flag that is true until HSPrivilegeMapper.init() has completed once. If init
     * throws, the flag stays true, so the next load() tries again.
     */
    private static boolean load = true;
    private HpsimRoleTable hpsimRoleTbl = null;     // Role mapping table
    private Map rightConversionMap = null;          // Role <--> Privilege table per application type
    
    //Load from Config File
    public void load() throws HpsimIOException {
        // The role table is reloaded on every call, unlike the mapper initialisation below.
        hpsimRoleTbl = HpsimRoleTable.load(); 
        
        // The unsynchronised test skips the lock after init has run. The inner test stops a thread
        // that waited on the lock from initialising a second time.
        if (load) {
            synchronized (lockObj) {
                if (load) {
                    try { HSPrivilegeMapper.init(); }
                    catch (Exception e) {throw new HpsimIOException(e);}
                }
                load = false;
            }
        }
        // The conversion map is fetched from the repository on every load(). If that fails, the
        // error is rethrown as HpsimIOException and rightConversionMap keeps its previous value,
        // or null on a first call.
        USUserServiceLocal us = USUserServiceLocal.getInstance();
            HSRepositoryUtil r = new HSRepositoryUtil();
            try { rightConversionMap = us.getRightConversionMap(r.getCIMClient()); }
            catch (HSSOServletException e) {throw new HpsimIOException(e);}
            catch (CIMException e) {throw new HpsimIOException(e);}
    }
    
    
    /**
     * Convert the <resocurce group ID><resource group name> to <resource group ID><resource group name><role name>
     * @param   hRole   HPSIM role name.
     * @param   appType Target application name.
     * @return          Privilege data, or null if no mapping exists.
     */
    public Application mapHpsimToHiCommand(String hRole, String appType) {
        
        // All three lookups must find an entry for this role and application; if any returns null,
        // no Application is built.
        String RGID = hpsimRoleTbl.getResourceGroupId(hRole, appType);
        String RGNAME = hpsimRoleTbl.getResourceGroupName(hRole, appType);
        Set rights = hpsimRoleTbl.getPermission(hRole, appType);
        if (RGID != null && RGNAME != null && rights != null) {

            // The role can still be null here when the permission set has no entry in the
            // conversion map; the Application is built with a null role.
            String role = mapPerimissionToRole(appType, rights);

            HSResourceGroup hrg = new HSResourceGroup(RGID, RGNAME, ""); // For use of hpsim, set the description to empty.
            hrg.setApplicationType(appType);

            Application app = new Application();
            app.setAppName(appType);
            app.setResourceGroup(hrg);
            app.setRights(rights);
            app.setRole(role);
            
            return app;
        } else {
            return null;
        }
    }

    /**
     * With resource group "All Resources", the user group is named after the converted
     * DeviceManager role. Any other resource group name becomes the user group name.
     */
    public HSSOGroup mapHdvm0500ToApp0400(String resourceName, Set lc, String appName) {
              
        String hiCmdTakRole = mapPerimissionToRole("DeviceManager", lc);
        String hiCmdTakuserGroup = mapHdvmResourceGroupToUserGroup(resourceName, hiCmdTakRole);
        String hsssoRole = mapHdvmRoleToAppRole(hiCmdTakuserGroup, hiCmdTakRole, appName);
        
        // Null is returned when the permission set has no DeviceManager role, the resource name is
        // null, or the privilege mapper yields no role.
        if( hiCmdTakRole == null || resourceName == null || hsssoRole == null)
            return null;
        else {
            HSSOGroup hssoGrp = new HSSOGroup(hiCmdTakuserGroup);
            hssoGrp.putRole(appName, hsssoRole);
            
            return hssoGrp;
        }
    }

    private String mapHdvmResourceGroupToUserGroup(String resourceGroup, String hiCmdTakRole) {
        // if hdvm group is "All Resources" return userGroup same with hdvmRole
        if ("All Resources".equals(resourceGroup))
            return hiCmdTakRole;
        else
            return resourceGroup;
    }

    /**
     * Looks up the table for the application, then the role keyed by the whole permission set, so
     * the set must equal a key exactly. An unknown application or set gives null. Needs load() to
     * have set rightConversionMap.
     */
    private String mapPerimissionToRole(String appType, Set rights) {
        Map rightMap = (Map) rightConversionMap.get(appType);
        if (rightMap != null)
            return (String) rightMap.get(rights);
        else
            return null;
    }

    private String mapHdvmRoleToAppRole(String userGroup, String hdvmRole, String appName) {
        String appRole = null;

        // NullPointerException, IllegalStateException and HSSOServletException from the mapper all
        // become a null role, which the caller treats as no mapping.
        try {
            appRole = HSPrivilegeMapper.map(userGroup, appName, hdvmRole);
        } catch (NullPointerException npe) {
            // else return null
        } catch (IllegalStateException ise) {
            // else return null
        } catch (HSSOServletException e) {
            // else return null
        }

        return appRole;
    }
}
