/*
 * Shared string constants for the maintenance tools: short application codes, long application
 * names, marker prefixes for Windows batch and Unix shell scripts, option keys, action values and
 * file names. The long names are the values CmdOptionMaint accepts for type and that
 * getShortAppName maps to the short codes. The START/END markers are generic prefixes, and the
 * BASE_INSTCHK and BASE_PPREG constants are those prefixes followed by HBASE and a suffix.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsmaint;

public class SetmaintProperty
{
  /**
   * These short codes are the values getShortAppName returns. HBASE is not among them.
   */
  public static final String HDVM = "HDVM";
  public static final String HTM = "HTM";
  public static final String HPCM = "HPCM";
  public static final String HPTM = "HPTM";
  public static final String HPVM = "HPVM";
  public static final String HDLM = "HDLM";
  public static final String HRPM = "HRPM";
  public static final String HTSM = "HTSM";
  public static final String HGLAM = "HGLAM";
  public static final String HNASM = "HNASM";
  public static final String SNM = "SNM";
  /**
   * HRPMGR has the same value as HRPM, so comparing by value cannot distinguish the two.
   */
  public static final String HRPMGR = "HRPM";
  public static final String HCDA = "HCDA";
  public static final String HBASE = "BASE";
  public static final String DEVICE_MANAGER = "DeviceManager";
  public static final String TUNING_MANAGER = "TuningManager";
  public static final String POLICY_MANAGER = "PolicyManager";
  public static final String PROTECTION_MANAGER = "ProtectionManager";
  public static final String PROVISIONING_MANAGER = "ProvisioningManager";
  public static final String DYNAMIC_LINK_MANAGER = "DynamicLinkManager";
  public static final String REPLICATION_MONITOR = "ReplicationMonitor";
  public static final String TIERED_STORAGE_MANAGER = "TieredStorageManager";
  public static final String GLOBAL_LINK_AVAILABILITY_MANAGER = "GlobalLinkAvailabilityManager";
  public static final String NAS_MANAGER = "NASManager";
  public static final String STORAGE_NAVIGATOR_MODULAR = "StorageNavigatorModular";
  public static final String REPLICATION_MANAGER = "ReplicationManager";
  public static final String HCDA_MANAGER = "HCDAManager";
  /**
   * The Windows markers begin with the batch comment keyword "rem", and SYMBOL_WIN_INSTPP is a
   * batch "set" assignment. The Unix equivalents use a "#" comment and a plain shell assignment.
   */
  public static final String SYMBOL_WIN_START = "rem @@START_";
  public static final String SYMBOL_WIN_END = "rem @@END_";
  public static final String SYMBOL_WIN_INSTPP = "set INSTPP=";
  /**
   * Equals SYMBOL_WIN_START followed by HBASE and "_INSTCHK".
   */
  public static final String SYMBOL_WIN_START_BASE_INSTCHK = "rem @@START_BASE_INSTCHK";
  public static final String SYMBOL_WIN_END_BASE_INSTCHK = "rem @@END_BASE_INSTCHK";
  /**
   * This PPCHK marker exists only for Windows; the Unix set has no PPCHK constant.
   */
  public static final String SYMBOL_WIN_START_BASE_PPCHK = "rem @@START_BASE_PPCHK";
  public static final String SYMBOL_WIN_START_BASE_PPREG = "rem @@START_BASE_PPREG";
  public static final String SYMBOL_UNIX_START = "# @@START_";
  public static final String SYMBOL_UNIX_END = "# @@END_";
  public static final String SYMBOL_UNIX_INSTPP = "INSTPP=";
  public static final String SYMBOL_UNIX_START_BASE_INSTCHK = "# @@START_BASE_INSTCHK";
  public static final String SYMBOL_UNIX_END_BASE_INSTCHK = "# @@END_BASE_INSTCHK";
  public static final String SYMBOL_UNIX_START_BASE_PPREG = "# @@START_BASE_PPREG";
  /**
   * Option keys; CmdOptionMaint looks up the same strings as literals, so renaming one here does
   * not change the keys it checks.
   */
  public static final String TYPE = "type";
  public static final String CMD = "cmd";
  /**
   * Action values. CmdOptionMaint accepts ALL only for removal.
   */
  public static final String GET_LOG = "getlog";
  public static final String BACKUP = "backup";
  public static final String STATUS = "status";
  public static final String ALL = "all";
  public static final String OPTION = "option";
  public static final String BASEDIR = "basedir";
  public static final String ACTION = "action";
  /**
   * File names stored next to the action values. SRV_FILE has no matching action constant.
   */
  public static final String GET_LOG_FILE = "hcmdsgetlogs";
  public static final String BACKUP_FILE = "hcmdsbackups";
  public static final String SRV_FILE = "hcmdssrv";
}
