/*
 * Binds a log writer for this command to one shared message manager and log-level table. Both are
 * built once in a static initializer, so every instance logs through the same objects and differs
 * only by the class name it is given.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsradiussecret;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLog;
import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseMessageManager;
import com.elbelio.truenorth.HiCommand.Base.Logger.LogLevel;

import java.util.Locale;
import java.util.ResourceBundle;

class HcmdsradiussecretLogger extends HbaseLog
{
  static HbaseMessageManager logger = null;
  private static LogLevel logLevel = null;

  static
  {
    // The messages are loaded from the HcmdsradiussecretMessages bundle with a fixed en_US locale,
    // so output text does not follow the system locale.
    logger = HbaseMessageManager.createInstance("HCMDRADIUSSECRET", 
      "Hcmdsradiussecret", 
      ResourceBundle.getBundle(
      "com.elbelio.truenorth.HiCommand.Base.hcmdsradiussecret.HcmdsradiussecretMessages", 
      new Locale("en", 
      "US")));
    logLevel = new HcmdsradiussecretMessages();
  }

  public HcmdsradiussecretLogger(String className)
  {
    super(logger, logLevel, className);
  }
}
