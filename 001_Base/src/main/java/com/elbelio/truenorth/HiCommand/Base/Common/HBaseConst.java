/*
 * Holds shared string constants: product and suite name strings, system property keys, and
 * directory and file paths that each begin with '/'.
 */
package com.elbelio.truenorth.HiCommand.Base.Common;

public class HBaseConst {

    //
    // Product
    //
    public static final String HDvM                  = "DeviceManager";
    public static final String HTnM                  = "TuningManager";
    public static final String HPvM                  = "ProvisioningManager";
    public static final String HPRM                  = "PerformanceReporter";
    public static final String HDLM                  = "DynamicLinkManager";
    public static final String HRpM                  = "ReplicationMonitor";
    public static final String HTSM                  = "TieredStorageManager";
    public static final String HGLAM                 = "GlobalLinkAvailabilityManager"; //HGLAM : Hitachi Global Link Availibility Manager
    public static final String HNASM                 = "NASManager";
    public static final String SNM                   = "StorageNavigatorModular";
    
    public static final String HRPMGR                = "ReplicationManager";
    
    public static final String ELEM                  = "ElementManager";
    
    //
    // Hitachi Command Suite
    //
    public static final String HICOMMANDBASE         = "HiCommandBase";
    /**
     * Differs from HICOMMANDBASE only by the space, so the two strings do not compare equal.
     */
    public static final String HICOMMAND_BASE        = "HiCommand Base";
    public static final String HBASE                 = "HBase";
    public static final String BASE                  = "Base";
    public static final String HADMIN                = "HiCommandAdmin";
    
    //
    // Environment
    //
    public static final String BASE_HOME             = "hcmds.home";
    public static final String VAR_HOME              = "hcmds.varhome";

    //
    // Directory
    //
    public static final String DIR_BIN               = "/bin";
    public static final String DIR_COMMON            = "/common";
    public static final String DIR_ABBR              = "/common/abbr";
    public static final String DIR_CONF              = "/conf";
    public static final String DIR_DB                = "/database";
    public static final String DIR_HDB               = "/HDB";
    public static final String DIR_HDB_BIN           = "/HDB/bin";
    public static final String DIR_HDB_CONF          = "/HDB/conf";
    public static final String DIR_TMP               = "/tmp";
    public static final String DIR_WORK              = "/work";
    public static final String DIR_DB_SYS            = "/SYS";
    public static final String DIR_DB_WORK           = "/database/work";

    //
    // File
    //
    public static final String FILE_INIT_CONF        = "/conf/init.conf";
    public static final String FILE_USER_CONF        = "/conf/user.conf";
    public static final String FILE_IS_WIN32         = "/conf/windows_x32";
    
}
