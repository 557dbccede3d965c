/*
 * Command-line tool that adds, replaces or removes an "Alias /manual/<name>/" line in httpsd.conf
 * under the hcmds.home directory. main hands the arguments to execute, which fills the option, pp
 * and path fields, resolves the file and calls set or del. Both read the whole file into memory,
 * drop each line that starts with the prefix and rewrite the file through output. The return value
 * 0, 1 or 2 becomes the exit status, and any exception becomes 255.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsalias;

import com.elbelio.truenorth.HiCommand.Base.Common.OSInformation;
import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseMessageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

/******************************************************************
 * class hcmdsalias
 * Sets or deletes the Alias line for a product's manual in
 * httpsd.conf.
 ******************************************************************/
public
class hcmdsalias {
  /**
   * Matched against args[0] with equals, so the match is case-sensitive.
   */
  private final String SET           = "set";
  private final String DEL           = "del";
  private static final String USAGE  =
    "Usage: hcmdsalias {{set <productname> <documentabsolutepath>}" +
    " | {del <productname>}}";
  protected HbaseMessageManager logger;
  protected String cName        = "hcmdsalias";
  /**
   * option, pp and path are filled only by parseArgument; path is set only for set.
   */
  protected String option;
  protected String pp;
  protected String path;
  /**
   * Returned by set or del and passed to System.exit by main.
   */
  protected static final int COMPLETED = 0;
  protected static final int OVERRIDE  = 1;
  protected static final int NOTEXIST  = 2;
  protected static final int FAILED    = 255;

  public hcmdsalias() {
    this.logger = HbaseMessageManager.createInstance(
      "hcmdsalias", "HcmdsaliasVer", "Hcmdsalias"
    );

    // If the bundle for the logger's locale cannot be loaded, fall back to en_US.
    try {
      logger.setResourceBundle(ResourceBundle.getBundle(
        "com.elbelio.truenorth.HiCommand.Base.Hcmdsalias.HcmdsaliasMessage",
        logger.getLocale()
      ));
    } catch (Exception e) {
      // If the en_US bundle cannot be loaded either, the exception leaves the constructor and main
      // exits with 255.
      logger.setResourceBundle(ResourceBundle.getBundle(
        "com.elbelio.truenorth.HiCommand.Base.Hcmdsalias.HcmdsaliasMessage",
        new Locale("en", "US")
      ));
    }
  }

  private void parseArgument(String[] args)
  throws HcmdsaliasIllegalArgumentException {
    // Only exactly three arguments starting with "set" or exactly two starting with "del" are
    // accepted. For example, {"set","X"} fails the length check and ends in KAPM04901-E.
    if (args.length ==3 && args[0].equals(SET)) {
      this.option = SET;
      this.pp     = args[1];
      this.path   = args[2];

      return ;
    } else if (args.length == 2 && args[0].equals(DEL)) {
      this.option = DEL;
      this.pp     = args[1];

      return ;
    }
    logger.putErrorMsg(this.cName, "parseArgument", "KAPM04901-E");

    throw new HcmdsaliasIllegalArgumentException(logger.getWithID("KAPM04901-E"));
  }

  private File getTargetPath()
  throws HcmdsaliasException {
    String  hcmdsHome;
    File    httpsdConf;

    // This is a JVM system property, not an environment variable.
    hcmdsHome = System.getProperty("hcmds.home");

    if (hcmdsHome == null) {
      logger.putErrorMsg(cName, "getTragetPath", "KAPM04902-E");

      throw new HcmdsaliasException(logger.getWithID("KAPM04902-E"));
    }

    // For example, hcmds.home /opt/h gives /opt/h/httpsd/conf/httpsd.conf.
    httpsdConf = new File(new File(new File(hcmdsHome, "httpsd"), "conf"), "httpsd.conf");

    return httpsdConf;
  }

  /**
   * The trailing space keeps names apart: for pp "X" the prefix "Alias /manual/X/ " does not match
   * a line for "XY".
   */
  protected String getPrefix() {
    return new StringBuffer()
      .append("Alias /manual/")
      .append(this.pp)
      .append("/ ")
      .toString();
  }

  /**
   * For example, pp X and path /d give: Alias /manual/X/ "/d" followed by the platform line
   * ending.
   */
  private String getAlias() {
    return new StringBuffer()
      .append(getPrefix())
      .append("\"")
      .append(this.path)
      .append("\"")
      .append(OSInformation.getReturnChar())
      .toString();
  }

  private int set(File httpsdConf)
  throws HcmdsaliasException,
         FileNotFoundException,
         IOException {
    // Recomputed only for the log message; execute passes the same file as httpsdConf.
    File           reading   = getTargetPath();
    String         prefix    = getPrefix();
    StringBuffer   buffer    = new StringBuffer();
    String         line;
    String         method    = "set";
    String         params[]  = new String[1];
    BufferedReader in        = null;
    boolean        isHit     = false;

    try {
      params[0] = reading.getAbsolutePath();
      logger.putCall(this.cName, method, "KAPM04903-I", params);

      in = new BufferedReader(new FileReader(httpsdConf));
      
      // Every line that matches the prefix is dropped, and every other line is rewritten with
      // OSInformation's line ending in place of its original one.
      while ((line = in.readLine()) != null) {
        if (line.startsWith(prefix)) {
          isHit = true;
          continue ;
        }

        buffer.append(line);
        buffer.append(OSInformation.getReturnChar());
      }
      
      // The new line always goes at the end, so an existing alias moves to the end of the file and
      // duplicates collapse into one line.
      buffer.append(getAlias());
    } finally {
      try {
        if (in != null) {
          logger.putReturn(this.cName, method, "KAPM04904-I", params);
          in.close();
        }
      } catch (IOException ioe) {
      }
    }

    output(httpsdConf, buffer.toString());
    params[0] = this.pp;
  
    // OVERRIDE means at least one old line with the prefix was removed.
    if (isHit) {
      logger.putMsg(cName, method, "KAPM04907-I", params);
  
      return OVERRIDE;
    }

    logger.putMsg(this.cName, method, "KAPM04906-I", params);

    return COMPLETED;
  }

  private int del(File httpsdConf)
  throws HcmdsaliasException,
         FileNotFoundException,
         IOException {
    String          prefix    = getPrefix();
    StringBuffer    buffer    = new StringBuffer();
    String          line;
    String[]        params    = new String[1];
    boolean         isHit     = false;
    BufferedReader  in        = null;

    try {
      params[0] = httpsdConf.getAbsolutePath();
      logger.putCall(cName, "del", "KAPM04903-I", params);

      in = new BufferedReader(new FileReader(httpsdConf));

      while ((line = in.readLine()) != null) {
      	if (line.startsWith(prefix)) {
      	  isHit = true;
      	  continue ;
      	}
      	buffer.append(line);
      	buffer.append(OSInformation.getReturnChar());
      }
    } finally {
      try {
        if (in != null) {
          logger.putReturn(this.cName, "del", "KAPM04904-I", params);
          in.close();          
        }
      } catch (IOException ioe) {
      }
    }

    params[0] = this.pp;

    // Unlike set, del rewrites the file only when a line matched, so a missing alias leaves the
    // file untouched.
    if (isHit) {
      output(httpsdConf, buffer.toString());
      logger.putMsg(cName, "del", "KAPM04908-I", params);

      return COMPLETED;
    } else {
      logger.putMsg(cName, "del", "KAPM04910-W", params);

      return NOTEXIST;
    }
  }

  private void output(File file, String content)
  throws IOException {
    FileWriter fw = null;
    String     method = "output";
    String     params[] = new String[1];
    
    params[0] = file.getAbsolutePath();
    
    try {
      logger.putCall(cName, method, "KAPM04903-I", params);
      // FileWriter truncates the file and writes the whole content in the platform default
      // charset.
      fw = new FileWriter(file);
      fw.write(content);
      fw.close();
      
    } finally {
      try {
        if (fw != null) {
          logger.putReturn(cName, method, "KAPM04904-I", params);
          fw.close();
        }
      } catch(IOException ioe) {
      }
    }
  }

  int execute(String args[])
  throws HcmdsaliasException,
         HcmdsaliasIllegalArgumentException {
    String   method = "execute";
    String   params [] = new String[1];

    try {
      parseArgument(args);

      // set and del both receive the resolved httpsd.conf, so a missing hcmds.home fails here
      // before any file is read.
      if (option.equals(SET)) return set(getTargetPath());
      if (option.equals(DEL)) return del(getTargetPath());

      logger.putErrorMsg(cName, method, "KAPM04901-E");

      throw new HcmdsaliasIllegalArgumentException(
        logger.getWithID("KAPM04901-E")
      );
    } catch (FileNotFoundException fne) {
      params[0] = getTargetPath().getAbsolutePath();
      logger.putErrorMsg(cName, method, "KAPM04905-E", params);
      logger.putStackTrace(cName, method, fne);

      throw new HcmdsaliasException(logger.getWithID(
        "KAPM04905-E", params
      ));
    } catch (IOException ioe) {
      logger.putErrorMsg(cName, method, "KAPM04902-E");
      logger.putStackTrace(cName, method, ioe);

      throw new HcmdsaliasException(logger.getWithID("KAPM04902-E"));
    }
  }

  /**
   * Neither the usage text nor the error message is printed here; failures show only as exit
   * status 255 and in the log.
   */
  public static void main(String args[]) {
    try {
      System.exit(new hcmdsalias().execute(args));
    } catch (Exception e) {
    }
    System.exit(FAILED);
  }

  /**
   * Each exception carries the text from logger.getWithID, so its message already includes the
   * message ID.
   */
  private class HcmdsaliasException extends Exception {
    public HcmdsaliasException(String msg) { super(msg); }
  }

  private class HcmdsaliasIllegalArgumentException extends Exception {
    public HcmdsaliasIllegalArgumentException(String msg) { super(msg); }
  }
}
