/*
 * Shared constants for the heap tool: option and preset names, paths relative to the hcmds.home
 * install root, property keys for the preset values, external command options, and the exit codes
 * main_exec returns.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdschgheap;

public class HcmdschgheapConst {

	public static final String PRINT = "print";
	public static final String SET = "set";
	public static final String LARGE = "Large";
	public static final String MEDIUM = "Medium";
	public static final String SMALL = "Small";
	public static final String UNKNOWN = "unknown";

	/**
	 * Paths start with a slash and are appended to the install root, either by string
	 * concatenation or as the child argument of new File(basePath, ...).
	 */
	public static final String DIR_CONT_HICOMMAND = "/CC/web/containers/HiCommand";
	public static final String DIR_SAMPLE_CONT_HICOMMAND = "/sample/CC/web/containers/HiCommand";
	public static final String FILE_USER_CONF_CFG = DIR_CONT_HICOMMAND + "/usrconf/usrconf.cfg";
	public static final String DIR_WEBAPPDIR = DIR_SAMPLE_CONT_HICOMMAND + "/webapps";
	public static final String DIR_JSPDIR = DIR_SAMPLE_CONT_HICOMMAND + "/work";
	public static final String FILE_ARC = "/lib/Proxy.war";
    /**
     * Keys that HcmdschgheapFile looks up in conf/init.conf and conf/user.conf to get each
     * preset's initial and maximum heap values.
     */
    public static final String HEAP_SMALL_MS = "hcmdschgheap.Small.ms";
	public static final String HEAP_SMALL_MX = "hcmdschgheap.Small.mx";
	public static final String HEAP_MEDIUM_MS = "hcmdschgheap.Medium.ms";
	public static final String HEAP_MEDIUM_MX = "hcmdschgheap.Medium.mx";
	public static final String HEAP_LARGE_MS = "hcmdschgheap.Large.ms";
	public static final String HEAP_LARGE_MX = "hcmdschgheap.Large.mx";
 	/**
 	 * Line prefixes recognised in usrconf.cfg. The text after them, minus its final character, is
 	 * taken as the current heap value.
 	 */
 	public static final String HEAP_COSMI_MS = "add.jvm.arg=-Xms";
	public static final String HEAP_COSMI_MX = "add.jvm.arg=-Xmx";
	/**
	 * Keys of the map returned by readHeapSizes.
	 */
	public static final String KEY_MS ="ms";
	public static final String KEY_MX ="mx";

    public static final String BASE_PATH = "basepath";


    /**
     * Exit statuses: 0 success, 1 Large refused where conf/windows_x32 exists on Windows, 2 option
     * error, 253 invalid preset or config values, 254 services running, 255 any other failure or a
     * failed external command.
     */
    public static final int True_END = 0;
	public static final int UNSETUP_HEAP_SIZE = 1;
	public static final int OPTION_ERROR = 2;
    public static final int INVALID_FILE = 253;
	public static final int START_SERVICE = 254;
	public static final int FAILED = 255;

	/**
	 * Executables run by setHeapSize: hcmdsweb2 deletes and recreates the container, and hcmdsweb
	 * adds the Proxy.war archive.
	 */
	public static final String COM_WEB = "/bin/hcmdsweb";
	public static final String COM_WEB2 = "/bin/hcmdsweb2";
	public static final String OPT_DELETE = "delete";
	public static final String OPT_TYPE = "type";
	public static final String OPT_TYPE_VALUE = "HiCommand";
	public static final String OPT_CANSEL = "cancel";
	public static final String OPT_ADD ="add";
	public static final String OPT_NOLOG="nolog";
	public static final String OPT_SERVER="server";
	public static final String OPT_SERVER_VALUE = "HiCommand";
	public static final String OPT_WEBAPPDIR = "webappdir";
	public static final String OPT_JSPDIR = "jspdir";
	public static final String OPT_CCV7 = "ccv7";
	public static final String OPT_FILE = "file";
	public static final String OPT_XMS = "Xms";
	public static final String OPT_XMX = "Xmx";

}
