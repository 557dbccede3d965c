/*
 * Shared constants for hcmdsprmset: exit codes, printed labels, option names, hsso.conf keys and
 * default values.
 */
package com.elbelio.truenorth.HiCommand.Base.HcmdsPrmSet;

public class HcmdsPrmSetConsts {
    
    // exit codes
    public static final int SUCCESS = 0;
    /**
     * main passes these to System.exit: 0 on success and 255 on any failure.
     */
    public static final int FAIL = 255;
    
    // labels
    public static final String HOSTNAME = "HostName";
    public static final String PORTNUMBER = "PortNumber"; 
    public static final String SSLPORTNUMBER = "SSLPortNumber"; 
    
    // options
    public static final String HOST = "host"; 
    public static final String PORT = "port"; 
    public static final String SSLPORT = "sslport";
    public static final String NOLOG = "nolog";
    public static final String PRINT = "print";
    
    // hsso.conf keys
    public static final String HSSOHOSTNAME = "hsso.hostname";
    /**
     * HcmdsPrmSetArg stores option values under these keys, and AccessHssoconf reads them with its
     * own identical strings, so both copies must stay equal.
     */
    public static final String HSSOHOSTPORT = "hsso.hostport"; 
    public static final String HSSOSSLPORT = "hsso.sslport"; 
    public static final String HSSOSSL = "hsso.ssl"; 
    public static final String HSSOCONF = "hsso.conf"; 
    
    // hsso.conf proxy keys
    public static final String HSSOPROXYPORT = "hsso.proxyport"; 
    public static final String HSSOPROXYUSER = "hsso.proxyuser"; 
    public static final String HSSOPROXYNAME = "hsso.proxyname"; 
    public static final String HSSOPROXYPASS = "hsso.proxypass"; 
    
    // defaults
    public static String	d_hostname		= "127.0.0.1";
    /**
     * These defaults are public and not final, so they can be reassigned; AccessHssoconf keeps its
     * own private defaults.
     */
    public static String	d_hostport		= "23015";
    public static String	d_sslport		= "23016";
    public static String	d_ssl    		= "false";
    
}
