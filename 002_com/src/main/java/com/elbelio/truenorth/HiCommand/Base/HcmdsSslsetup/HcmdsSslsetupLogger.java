package com.elbelio.truenorth.HiCommand.Base.HcmdsSslsetup;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLog;
import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseMessageManager;
import com.elbelio.truenorth.HiCommand.Base.Logger.LogLevel;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A class for handling message logs which is used by HcmdsSslsetup class.
 */
public class HcmdsSslsetupLogger extends HbaseLog {

  /**
   * The class level message manager.
   */
  private static HbaseMessageManager logger = null;

  /**
   * The class level message logger level.
   */
   private static LogLevel logLevel = null;

  /**
   * Initialize the HcmdsSslsetup message logging mechanism.
   */

  static {
    // The bundle is always loaded for en_US, whatever the default locale, so these messages always
    // come out in English.
    logger = HbaseMessageManager.createInstance( 
             "HcmdsSslsetup", "HcmdsSslsetup", ResourceBundle.getBundle(HcmdsSslsetupMessages.class.getName(), new Locale("en", "US")));
    // The same message table also serves as the level source, so HcmdsSslsetupMessages has to be
    // usable as a LogLevel as well as a bundle.
    logLevel = new HcmdsSslsetupMessages();
  }

  /**
   * Constructor.
   *
   * @param className a canonicalClassName String.
   */
  public HcmdsSslsetupLogger(String className) {
    super(logger, logLevel, className);
  }
}
