/*
 * Runs a command-line tool that registers, deletes or lists RADIUS shared secrets per server name,
 * and returns an exit status. main builds an instance, calls execute and passes its result to
 * System.exit. execute first parses and validates the arguments through HcmdsradiussecretArgument,
 * then hands the work to ExAuthRADIUSUtil according to which of set, delete or list was given.
 * Every outcome is logged through the shared static logger and echoed to stdout as a message taken
 * from HcmdsradiussecretMessages.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsradiussecret;

import com.elbelio.truenorth.HiCommand.Base.Common.CommandLine;
import com.elbelio.truenorth.HiCommand.Base.Common.InvalidOptionException;
import com.elbelio.truenorth.HiCommand.Base.ExternalAuth.ExAuthAccount;
import com.elbelio.truenorth.HiCommand.Base.ExternalAuth.ExAuthRADIUSUtil;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.FileFormException;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.HcmdsFileIOException;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.ParamFormException;

public class Hcmdsradiussecret
{
  private static final String cName = "Hcmdsradiussecret";
  static HcmdsradiussecretLogger logger = new 
    HcmdsradiussecretLogger("Hcmdsradiussecret");
  /**
   * Exit status values: 0 for success, 1 for a bad option, 3 when a server or secret is not
   * registered and 255 for internal errors. execute returns these same numbers as literals, so
   * they must be kept in step with these constants.
   */
  private static final int NORMAL_END = 0;
  private static final int INVALID_OPT = 1;
  private static final int PATTERN_NOT_MATCH = 2;
  private static final int SERVER_NOT_REGIST = 3;

  private static final int INTERNAL_ERROR = 255;

  static final String OPT_SET = "set";
  static final String OPT_DELETE = "delete";
  static final String OPT_NAME = "name";
  static final String OPT_LIST = "list";

  /**
   * The reserved server name that makes set and delete act on every registered server; execute
   * compares against the literal "ALL", which is case-sensitive.
   */
  final String PARAM_ALL = "ALL";

  public static void main(String[] args)
  {
    String methodName = "main";
    logger.putStart(methodName, "KAPM05290-I");
    logger.put(methodName, "KAPM05288-I");

    int exitCode = 0;
    Hcmdsradiussecret sakuraradiussecret 
            = new Hcmdsradiussecret();
    // The exit code comes only from execute, so main's start and end log lines wrap it without
    // changing it.
    exitCode = sakuraradiussecret.execute(args);

    logger.put(methodName, "KAPM05291-I");

    logger.put(methodName, "KAPM05289-I");
    System.exit(exitCode);
  }

  public int execute(String[] args)
  {
    String methodName = "execute";
    int exitCode = 0;
    logger.putStart(methodName, "KAPM05290-I");

    ExAuthAccount exAuthAccount = new ExAuthAccount();
    try
    {
      // Construction parses and validates the arguments and throws InvalidOptionException for any
      // bad combination, so the branches below can rely on name being non-empty for set and
      // delete.
      HcmdsradiussecretArgument inputParam = new HcmdsradiussecretArgument(
        args);
      // For list both values are null, but neither is dereferenced on that path.
      String secretKey = inputParam.getOptionValue("set");
      String serverName = inputParam.getOptionValue("name");
      ExAuthRADIUSUtil raidusUtil = new ExAuthRADIUSUtil();

      if (inputParam.isSetOption("set"))
      {
        exAuthAccount.setExAuthServer(serverName);
        exAuthAccount.setExAuthSecretKey(secretKey);
        // With ALL, writeAll returning false means nothing was registered to update, which maps to
        // exit 3.
        if (serverName.equals("ALL"))
        {
          if (!raidusUtil.writeAll(exAuthAccount))
          {
            logger.putException(methodName, "KAPM05293-W");
            System.out.println(logger.getMessageWithID("KAPM05293-W"));
            exitCode = 3;
          }
          else
          {
            logger.put(methodName, "KAPM05280-I");
            System.out.println(logger.getMessageWithID("KAPM05280-I"));
          }
        }
        else
        {
          // A single named server's add is reported as success without checking a result; any
          // failure must arrive as an exception.
          raidusUtil.addExAuthAccount(exAuthAccount);
          logger.put(methodName, "KAPM05280-I");
          System.out.println(logger.getMessageWithID("KAPM05280-I"));
        }

      }
      else if (inputParam.isSetOption("delete"))
      {
        if (serverName.equals("ALL"))
        {
          // Deleting everything reports success unconditionally, whereas deleting one name checks
          // its boolean result.
          raidusUtil.callDeleteAll();
          logger.put(methodName, "KAPM05281-I");
          System.out.println(logger.getMessageWithID("KAPM05281-I"));
        }
        else
        {
          if (!raidusUtil.deleteExAuthAccount(serverName))
          {
            logger.putException(methodName, "KAPM05293-W");
            System.out.println(logger.getMessageWithID("KAPM05293-W"));
            exitCode = 3;
          }
          else
          {
            logger.put(methodName, "KAPM05281-I");
            System.out.println(logger.getMessageWithID("KAPM05281-I"));
          }

        }

      }
      else if (inputParam.isSetOption("list"))
      {
        String[] serverNames = raidusUtil.getExAuthServerNames();
        // A null array means no server is registered and gives exit 3; an empty array prints only
        // the header.
        if (serverNames == null)
        {
          System.out.println(logger.getMessageWithID("KAPM05296-W"));
          exitCode = 3;
        }
        else
        {
          System.out.println("[ServerName]");
          for (int i = 0; i < serverNames.length; i++)
          {
            System.out.println(serverNames[i]);
          }
        }
      }
      else
      {
        throw new InvalidOptionException();
      }
    }
    catch (InvalidOptionException ioe)
    {
      logger.putException(methodName, "KAPM05282-E");
      System.out.println(logger.getMessageWithID("KAPM05282-E"));
      System.out.println(getUsage());
      return 1;
    }
    catch (FileFormException ffe)
    {
      logger.putException(methodName, "KAPM05294-E");
      logger.putStackTrace(methodName, ffe);
      System.out.println(logger.getMessageWithID("KAPM05285-E"));
      return 255;
    }
    catch (ParamFormException pfe)
    {
      logger.putException(methodName, "KAPM05294-E");
      logger.putStackTrace(methodName, pfe);
      System.out.println(logger.getMessageWithID("KAPM05285-E"));
      return 255;
    }
    catch (HcmdsFileIOException fioe)
    {
      logger.putException(methodName, "KAPM05295-E");
      logger.putStackTrace(methodName, fioe);
      System.out.println(logger.getMessageWithID("KAPM05285-E"));
      return 255;
    }
    catch (Exception e)
    {
      logger.putException(methodName, "KAPM05285-E");
      logger.putStackTrace(methodName, e);
      System.out.println(logger.getMessageWithID("KAPM05285-E"));
      return 255;
    } finally {
      logger.putEnd(methodName, "KAPM05291-I");
    }

    return exitCode;
  }

  /**
   * The option prefix comes from CommandLine.getDelimiter, so the usage text matches how options
   * are parsed.
   */
  private String getUsage()
  {
    String del = CommandLine.getDelimiter();

    return new StringBuffer().append("usage: hcmdsradiussecret {{").append(
      del).append("set").append(" Secret | ").append(del).append("delete")
      .append("} ").append(del).append("name").append(" ServerName | ")
      .append(del).append("list").append(" }").toString();
  }
}
