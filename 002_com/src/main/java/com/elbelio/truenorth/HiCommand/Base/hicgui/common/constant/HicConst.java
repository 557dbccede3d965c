/*
 * Holds paired string constants for product components: a short name used to name log output, and
 * a long name that HicInit accepts as an application name and maps back to the short one.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.common.constant;

public class HicConst {

/* Conpornent name */
	/* short name */
	static public final String HDvM_shortName = "HDvM";
	/**
	 * Each short name pairs with the long name of the same prefix below; HicInit turns a long name
	 * into its short one, so a new component needs both constants plus a whitelist entry and a
	 * mapping branch there.
	 */
	static public final String HTnM_shortName = "HTnM";
	static public final String HTnMPR_shortName = "HTnMPR";
	static public final String HPvM_shortName = "HPvM";
	static public final String HTSM_shortName = "HTSM";
	static public final String HRpM_shortName = "HRpM";
	static public final String HGLAM_shortName = "HGLAM";
	static public final String HBase_shortName = "HBase";
	static public final String HNASM_shortName = "HNASM";
	static public final String HSSM_shortName = "HSSM";
	static public final String SNM_shortName = "SNM";
	static public final String HRpMgr_shortName = "HRpMgr";
	static public final String HCDA_shortName = "HCDA";
	
	/* long name */
	static public final String HDvM_longName = "DeviceManager";
	/**
	 * Long names also become path segments, since HicInit builds the URL base as /custom/ plus
	 * this value.
	 */
	static public final String HTnM_longName = "TuningManager";
	static public final String HTnMPR_longName = "PerformanceReporter";
	static public final String HPvM_longName = "ProvisioningManager";
	static public final String HTSM_longName = "TieredStorageManager";
	static public final String HRpM_longName = "ReplicationMonitor";
	static public final String HGLAM_longName = "GlobalLinkAvailabilityManager";
	static public final String HBase_longName = "HicommandBase";
	static public final String HNASM_longName = "NASManager";
	static public final String HSSM_longName = "StorageServicesManager";
	static public final String HSSM_longName_typo = "StorageServiceManager";
	static public final String SNM_longName = "StorageNavigatorModular";
	static public final String HRpMgr_longName = "ReplicationManager";
	static public final String HCDA_longName = "HCDAManager";
}
