/*
 * Validates parsed command-line options before a maintenance entry is added or removed.
 * chkAddOption requires type, cmd, action and basedir, and chkRemoveOption requires type, action
 * and basedir; a key counts as missing when it is unset, null or empty. After the required keys
 * pass, type is checked against the supported application names and action against an allowed
 * list, and only the remove list accepts "all". Each check stops with IllegalOptionException at
 * the first failure, and the end log entry is written in a finally block whether or not it throws.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsmaint;

import java.util.HashMap;

public class CmdOptionMaint
extends CmdOption
{
  private static final String CLASS_NAME = "CmdOption";
  HashMap _options = new HashMap();
  
  /**
   * Passes the command, raw arguments and accepted option names to CmdOption; isOptionSet and
   * getValue below read from the superclass.
   */
  CmdOptionMaint(String command, String[] args, String[] optionNames)
    throws IllegalOptionException
  {
    super(command, args, optionNames);
  }
  
  /**
   * Checks run in a fixed order: type, cmd, action, basedir, then support, then option. All four
   * missing-key failures throw the same message, so only the log shows which key failed. For
   * example, "-type DeviceManager -cmd x -action all -basedir d" passes the presence checks but
   * fails the support check, because add does not accept "all".
   */
  public void chkAddOption()
    throws IllegalOptionException
  {
    MaintLog.out.putBegin("CmdOption", "chkAddOption", "KAPM04931-I");
    try
    {
      boolean typeSet = super.isOptionSet("type");
      boolean cmdSet = super.isOptionSet("cmd");
      boolean actionSet = super.isOptionSet("action");
      boolean basedirSet = super.isOptionSet("basedir");
      boolean optionSet = super.isOptionSet("option");
      if ((!typeSet) || (super.getValue("type") == null) || (super.getValue("type").equals("")))
      {
        MaintLog.out.putMsg("CmdOption", "chkAddOption", "KAPM04976-E", MaintLog.getMessageValue("type is invalid."));
        throw new IllegalOptionException("Indispensable parameters are insufficient.");
      }
      if ((!cmdSet) || (super.getValue("cmd") == null) || (super.getValue("cmd").equals("")))
      {
        MaintLog.out.putMsg("CmdOption", "chkAddOption", "KAPM04976-E", MaintLog.getMessageValue("cmd is invalid."));
        throw new IllegalOptionException("Indispensable parameters are insufficient.");
      }
      if ((!actionSet) || (super.getValue("action") == null) || (super.getValue("action").equals("")))
      {
        MaintLog.out.putMsg("CmdOption", "chkAddOption", "KAPM04976-E", MaintLog.getMessageValue("action is invalid."));
        throw new IllegalOptionException("Indispensable parameters are insufficient.");
      }
      if ((!basedirSet) || (super.getValue("basedir") == null) || (super.getValue("basedir").equals("")))
      {
        MaintLog.out.putMsg("CmdOption", "chkAddOption", "KAPM04976-E", MaintLog.getMessageValue("basedir is invalid."));
        throw new IllegalOptionException("Indispensable parameters are insufficient.");
      }
      // Because of short-circuiting, an unsupported type means action is never checked or logged.
      // The helpers log the rejected value themselves, so nothing is logged here.
      if ((!isSupportApp(super.getValue("type"))) || 
        (!isSupportActionBySetmaint(super.getValue("action")))) {
        throw new IllegalOptionException("not support Parameter.");
      }
      // option is optional for add, but if it is given it must carry a non-empty value.
      if ((optionSet) && (
        (super.getValue("option") == null) || (super.getValue("option").equals("")))) {
        MaintLog.out.putMsg("CmdOption", "chkAddOption", "KAPM04976-E", MaintLog.getMessageValue("option is null."));
        throw new IllegalOptionException("option value is null.");
      }
    }
    finally
    {
      MaintLog.out.putEnd("CmdOption", "chkAddOption", "KAPM04932-I");
    }
  }
  
  /**
   * Unlike add, remove does not require cmd and never looks at option.
   */
  public void chkRemoveOption()
    throws IllegalOptionException
  {
    MaintLog.out.putBegin("CmdOption", "chkRemoveOption", "KAPM04931-I");
    try
    {
      boolean typeSet = super.isOptionSet("type");
      boolean actionSet = super.isOptionSet("action");
      boolean basedirSet = super.isOptionSet("basedir");
      if ((!typeSet) || (super.getValue("type") == null) || (super.getValue("type").equals("")))
      {
        MaintLog.out.putMsg("CmdOption", "chkRemoveOption", "KAPM04976-E", MaintLog.getMessageValue("type is invalid."));
        throw new IllegalOptionException("Indispensable parameters are insufficient.");
      }
      if ((!actionSet) || (super.getValue("action") == null) || (super.getValue("action").equals("")))
      {
        MaintLog.out.putMsg("CmdOption", "chkRemoveOption", "KAPM04976-E", MaintLog.getMessageValue("action is invalid."));
        throw new IllegalOptionException("Indispensable parameters are insufficient.");
      }
      if ((!basedirSet) || (super.getValue("basedir") == null) || (super.getValue("basedir").equals("")))
      {
        MaintLog.out.putMsg("CmdOption", "chkRemoveOption", "KAPM04976-E", MaintLog.getMessageValue("basedir is invalid."));
        throw new IllegalOptionException("Indispensable parameters are insufficient.");
      }
      // The remove action list is the add list plus "all".
      if ((!isSupportApp(super.getValue("type"))) || 
        (!isSupportActionByUnsetmaint(super.getValue("action")))) {
        throw new IllegalOptionException("not support Parameter.");
      }
    }
    finally
    {
      MaintLog.out.putEnd("CmdOption", "chkRemoveOption", "KAPM04932-I");
    }
  }
  
  /**
   * Accepts the 13 long application names from SetmaintProperty, which are the same names
   * getShortAppName maps to short codes. On rejection it logs the value under the method label
   * "invalid".
   */
  private boolean isSupportApp(String appName)
  {
    boolean supported = super.isSupport(appName, new String[] { SetmaintProperty.DEVICE_MANAGER, SetmaintProperty.TUNING_MANAGER, SetmaintProperty.POLICY_MANAGER, SetmaintProperty.PROTECTION_MANAGER, SetmaintProperty.PROVISIONING_MANAGER, SetmaintProperty.DYNAMIC_LINK_MANAGER, SetmaintProperty.REPLICATION_MONITOR, SetmaintProperty.TIERED_STORAGE_MANAGER, SetmaintProperty.GLOBAL_LINK_AVAILABILITY_MANAGER, SetmaintProperty.NAS_MANAGER, SetmaintProperty.STORAGE_NAVIGATOR_MODULAR, SetmaintProperty.REPLICATION_MANAGER, SetmaintProperty.HCDA_MANAGER });
    if (!supported) {
      MaintLog.out.putMsg("CmdOption", "invalid", "KAPM04976-E", MaintLog.getMessageValue(appName));
    }
    return supported;
  }
  
  private boolean isSupportActionBySetmaint(String action)
  {
    // A null or empty action returns false without logging, although chkAddOption and
    // chkRemoveOption already reject these before calling this.
    if ((action == null) || (action.length() == 0)) {
      return false;
    }
    // Add accepts only getlog, backup and status.
    boolean supported = super.isSupport(action, new String[] { SetmaintProperty.GET_LOG, SetmaintProperty.BACKUP, SetmaintProperty.STATUS });
    if (!supported) {
      MaintLog.out.putMsg("CmdOption", "isSupportActionBySetmaint", "KAPM04976-E", MaintLog.getMessageValue(action));
    }
    return supported;
  }
  
  private boolean isSupportActionByUnsetmaint(String action)
  {
    if ((action == null) || (action.length() == 0)) {
      return false;
    }
    // Same check as isSupportActionBySetmaint, with "all" added for removal.
    boolean supported = super.isSupport(action, new String[] { SetmaintProperty.GET_LOG, SetmaintProperty.BACKUP, SetmaintProperty.STATUS, SetmaintProperty.ALL });
    if (!supported) {
      MaintLog.out.putMsg("CmdOption", "isSupportActionByUnsetmaint", "KAPM04976-E", MaintLog.getMessageValue(action));
    }
    return supported;
  }
}
