package com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2;

/**
 * Constant for database setup utility.
 *
 */
public class DBSetupConst {

    /**
     * 0 means success. Error codes sit at the top of the 0–255 range.
     */
    public static final int COMPLETE = 0;

    // Prefix error of hcmdsdbsetup.
    public static final int NO_SPACE_SETUP_PP       = 251; /* No space to setup prametric part. */
    /**
     * 251 to 255 are this tool's own failure codes. DBInitialSetup returns FAILED whenever an
     * exception occurs.
     */
    public static final int NO_SPACE_SETUP_HBASE    = 252; /* No space to setup HBase common part. */
    public static final int NO_SPACE_INITIALIZE     = 253; /* No space to create DB Area. */
    public static final int NOT_SETUPED             = 254; /* The database does not have been setup. */
    public static final int FAILED                  = 255; /* Unexpected error occurred. */
    /**
     * Negative, so it cannot collide with any command result code.
     */
    public static final int FMKFS_FAILED            = -1;  /* fmkfs command failed. */

    /**
     * First element of every Unix command line built by DBInitialSetup.
     */
    public static final String BINSH = "/bin/sh";

    //Properties file for database setup.
    public static final String FILE_DBSET_INI = "/conf/hcmdsdbset.ini";
    /**
     * These paths are relative and appended to a base directory. The RDArea file lives under /SYS,
     * not /conf.
     */
    public static final String FILE_DBINIT_INI = "/conf/hcmdsdbinit.ini";
    public static final String FILE_ORDER_INI = "/conf/hcmdsdbsetOrder.ini";
    public static final String FILE_CHECK_INI = "/conf/hcmdsdbsetCheck.ini";
    public static final String FILE_RDAREA_INI = "/SYS/hcmdsdbsetRDArea.ini";
    public static final String FILE_WEBAPP_INI = "/conf/hcmdswebpp.ini";
    public static final String FILE_BASE_XML = "/conf/BASE_dbset.xml";

    /**
     * constants for audit log
     */
    public static final String AUDIT_ID       = "hcmdsdbsetup";
    public static final String AUDIT_TAG      = "hcmdsdbsetup";
    public static final String AUDIT_ENTITY   = "HBase-SSO";
    public static final int    AUDIT_SEVERITY_6  = 6;
    public static final int    AUDIT_SEVERITY_3  = 3;
    public static final String AUDIT_TYPE     = "ConfigurationAccess";
    public static final String AUDIT_SUCCESS  = "Success";
    public static final String AUDIT_FAILED   = "Failed";

    /**
     * Each line starts with eleven empty comma-separated fields, so field positions are fixed.
     * Adding or dropping a comma shifts every later field.
     */
    public static final String AUDIT_MSG_KAPM06348I = ",,,,,,,,,,,BasicLog,HBase-DB,,\"The database was created successfully.\"";
    public static final String AUDIT_MSG_KAPM06349E = ",,,,,,,,,,,BasicLog,HBase-DB,,\"An attempt to create the database has failed.\"";
    public static final String AUDIT_MSG_KAPM06350I = ",,,,,,,,,,,BasicLog,HBase-DB,,\"The database was deleted successfully.\"";
    public static final String AUDIT_MSG_KAPM06351E = ",,,,,,,,,,,BasicLog,HBase-DB,,\"An attempt to delete the database has failed.\"";
}
