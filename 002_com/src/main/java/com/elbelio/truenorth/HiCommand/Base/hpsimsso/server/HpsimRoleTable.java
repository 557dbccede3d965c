package com.elbelio.truenorth.HiCommand.Base.hpsimsso.server;

import com.elbelio.truenorth.HiCommand.Base.hpsimsso.HpsimIOException;
import com.elbelio.truenorth.HiCommand.Base.hpsimsso.HpsimSSOLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * HP Systems Insight Manager application role acquisition handler
 */
public class HpsimRoleTable {

    private static final String cName = "HpsimRoleTable";
    static HpsimSSOLogger logger = new HpsimSSOLogger(cName);

    private static final String RESOURCE_GROUP = "ResourceGroup";
    private static final String PERMISSION = "Permission";

    private static final String HCMDS_HOME = "hcmds.home";
    private static final String HCMDS_HPSIMROLE_PATH = "conf/sec/hpsimrole.properties";
    
    /**
     * Resolved once at class load; if hcmds.home is unset, the path is relative to the working
     * directory.
     */
    static final File FILE = new File(System.getProperty(HCMDS_HOME),
                                   HCMDS_HPSIMROLE_PATH);
    
    /**
     * Dictionary data
     */
    private Properties props = null;

    /**
     * Constructor
     *
     * @param props Data dictionary
     */
    private HpsimRoleTable(Properties props) {
        this.props = props;
    }

    /**
     * Load data dictionary
     *
     *  @return an instance role table
     * @throws HpsimIOException failed in read of dictionary file
     */    
    public static HpsimRoleTable load()
        throws HpsimIOException {
 
        String mName = "load";
        logger.putStart(mName, "KAPM07340-I");

         Properties roleProps = new Properties();
        
        // read dictionary file
        try {
            roleProps.load(new FileInputStream(FILE));
        } catch (FileNotFoundException e) {
            // A missing file and an unreadable file are reported with different messages.
            throw new HpsimIOException(logger.getMessage("KAPM07392-E"), e);
        } catch (IOException e) {
            throw new HpsimIOException(logger.getMessage("KAPM07393-E"), e);
        }

        logger.putEnd(mName, "KAPM07341-I");
        return new HpsimRoleTable(roleProps);
    }
   
    /**
     * Obtain a resource group ID correspond to the application name.
     * @param userName User name
     * @param appName Application name
     * @return Resource group ID correspond to the application name
     */    
    public String getResourceGroupId(String userName, String appName) {
        
        String prop = getValue(userName, appName, RESOURCE_GROUP);
        if(prop == null) {
            return null;
        }
        // Values have the form "id.name", e.g. "12.Admins" gives "12"; a value without a dot is
        // returned whole.
        return prop.split("\\.")[0];
    }
    
    /**
     * Obtain a resource group name correspond to the application name.
     * @param userName User name
     * @param appName Application name
     * @return Resource group name correspond to the application name
     */    
    public String getResourceGroupName(String userName, String appName) {
        
        String prop = getValue(userName, appName, RESOURCE_GROUP);
        if(prop == null) {
            return null;
        }
        // Returns the part after the first dot: "12.Admins" gives "Admins", "a.b.c" gives "b". A
        // value without a dot throws ArrayIndexOutOfBoundsException.
        return prop.split("\\.")[1];
    }
    
    /**
     * Obtain a Device Manager's permission correspond to the application name.
     * @param userName User name
     * @param appName Application name
     * @return Device Manager's permission correspond to the application name
     */    
    public Set getPermission(String userName, String appName) {
        
        String prop = getValue(userName, appName, PERMISSION);
        if(prop == null) {
            return null;
        }
        // Split on commas without trimming: "View, Modify" gives "View" and " Modify". Duplicates
        // collapse into one entry.
        return new HashSet(Arrays.asList(prop.split(",")));
    }
    
    /**
     * Obtain the specified value.
     * @param userName User name
     * @param appName Application name
     * @param type Type
     * @return Specified value
     */
    private String getValue(String userName, String appName, String type) {
        // The display name contains a space, which would end a key in a properties file, so the
        // space-free name is used.
        if(appName.equals(HSSOTokenHandler.UM_NAME)) {
            appName = HSSOTokenHandler.UM_PROP;
        }
        // Key form is user.app.type, e.g. "user1.DeviceManager.Permission"; a missing key returns
        // null.
        return props.getProperty(new StringBuffer().append(userName).append(".").append(appName).append(".").append(type).toString());   
    }
}
