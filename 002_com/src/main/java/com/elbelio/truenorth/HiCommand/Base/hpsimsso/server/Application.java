package com.elbelio.truenorth.HiCommand.Base.hpsimsso.server;

import com.elbelio.truenorth.HiCommand.Base.Hsso.HSResourceGroup;

import java.util.Set;

/**
 *  Class holding an application data.
 *
 */
public class Application {

    /** application name */
    private String appName = "";
    
    /** resource group of the application */
    private HSResourceGroup resourceGroup;
    
    /** rights of the application */
    private Set rights;
    
    /** server name of the application */
    private String server = "";
    
    /** role of the application */
    private String role;

    /**
     * Null means the application does not take part in common user management;
     * enableCommonUserMgmt() tests only for null.
     */
    private String userVersion;
    
    /**
     *  Obtain the application name.
     *
     *  @return application name
     */
    public String getAppName() {
        return appName;
    }

    /**
     *  Set the application name.
     *
     *  @param appName application name
     */    
    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     *  Obtain the resource group.
     *
     *  @return resource group of the application
     */    
    public HSResourceGroup getResourceGroup() {
        return resourceGroup;
    }

    /**
     *  Set the resource group
     *
     *  @param resourceGroup resource group of the application
     */    
    public void setResourceGroup(HSResourceGroup resourceGroup) {
        this.resourceGroup = resourceGroup;
    }
    
    /**
     * Obtain the rights
     *
     *  @return rights of the application
     */
    public Set getRights() {
        // Returns the held set itself, so changes made through it change this application's
        // rights.
        return rights;
    }

    /**
     *  Set the rights of the application.
     *
     *  @param rights rights of the application
     */    
    public void setRights(Set rights) {
        this.rights = rights;
    }

    /**
     *  Obtain the role.
     *
     *  @return role of the application
     */
    public String getRole() {
        return role;
    }
    
    /**
     *  Set the role of the application.
     *
     *  @param role role of the application
     */    
    public void setRole(String role) {
        this.role = role;
    }

    /**
     *  Obtain the server name.
     *
     *  @return server name
     */
    public String getServer() {
        return server;
    }

    /**
     *  Set the server name.
     *
     *  @param server server name
     */    
    public void setServer(String server) {
        this.server = server;
    }

    /**
     * Any non-null value enables common user management, including an empty string.
     */
    public void setUserVersion(String userVersion) {
        this.userVersion = userVersion;
    }

    public String getUserVersion() {
        return userVersion;
    }

    public boolean enableCommonUserMgmt()
    {
        // Only null counts as unset; an empty version string still returns true.
        return userVersion != null;
    }      
}
