/*
 * Parses and validates the hcmdsradiussecret arguments on top of CommandArgument, using its
 * _optionAndValue, _supportOptions and _specialOptions state. The constructor declares the
 * supported options, runs the special-option parse and then checkOption. Only three shapes pass:
 * set with a value plus name, delete without a value plus name, or list alone without a value.
 * Anything else throws InvalidOptionException, which the caller turns into a usage message.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsradiussecret;

import com.elbelio.truenorth.HiCommand.Base.Common.CommandArgument;
import com.elbelio.truenorth.HiCommand.Base.Common.InvalidOptionException;
import com.elbelio.truenorth.HiCommand.Base.Common.hcmdsProperties;
import com.elbelio.truenorth.HiCommand.Base.ExternalAuth.ExAuthConst;

public class HcmdsradiussecretArgument extends CommandArgument
{
  private static final String cName = "HcmdsradiussecretArgument";
  private static HcmdsradiussecretLogger logger = new HcmdsradiussecretLogger(
    "HcmdsradiussecretArgument");

  public HcmdsradiussecretArgument(String[] args)
    throws InvalidOptionException
  {
    super(args);

    String methodName = "HcmdsradiussecretArgument";
    logger.putStart(methodName, "KAPM05290-I");
    try
    {
      // The supported and special options must be registered before parseSpecialOption runs, so
      // this call comes first.
      setSupportOption();
      if (!parseSpecialOption())
      {
        logger.putException(methodName, "KAPM05292-E");
        throw new InvalidOptionException(logger.getMessageWithID(
          "KAPM05292-E"));
      }
      checkOption(args);
    }
    finally
    {
      logger.putEnd(methodName, "KAPM05291-I");
    }

  }

  public void checkOption(String[] args)
    throws InvalidOptionException
  {
    String methodName = "checkOption";
    logger.putStart(methodName, "KAPM05290-I");
    try
    {
      // Presence is tested with containsKey, so an option given with no value still counts as
      // present.
      boolean hasSet = _optionAndValue.containsKey("set");
      boolean hasName = _optionAndValue.containsKey("name");
      boolean hasDeleteName = _optionAndValue.containsKey("delete");
      boolean hasListList = _optionAndValue.containsKey("list");
      int max = 0;
      String maxLength = null;

      if ((hasSet) && (hasName) && (!hasDeleteName) && (!hasListList))
      {
        if ((getOptionValue("set") == null) || 
          (getOptionValue("set").length() == 0))
        {
          logger.putException(methodName, "KAPM05282-E");
          throw new InvalidOptionException(logger.getMessageWithID(
            "KAPM05282-E"));
        }

        String inputSecrete = getOptionValue("set");

        // The length limit comes from a server property. If its value is not an integer, the limit
        // falls back to 128. With the default, a 128-character secret passes and a 129-character
        // one is rejected.
        String propLength = getSecretMaxLengthparam();

        int defParam = 128;
        try
        {
          max = Integer.parseInt(propLength);
        }
        catch (NumberFormatException nfe)
        {
          max = Integer.parseInt("128");
        }

        if ((inputSecrete.length() <= 0) || 
          (inputSecrete.length() > max))
        {
          logger.putException(methodName, "KAPM05282-E");
          throw new InvalidOptionException(logger.getMessageWithID(
            "KAPM05282-E"));
        }
        if ((getOptionValue("name") == null) || 
          (getOptionValue("name").length() == 0))
        {
          logger.putException(methodName, "KAPM05282-E");
          throw new InvalidOptionException(logger.getMessageWithID(
            "KAPM05282-E"));
        }
      }
      else if ((!hasSet) && (hasName) && (hasDeleteName) && 
        (getOptionValue("delete") == null) && (!hasListList))
      {
        if ((getOptionValue("name") == null) || 
          (getOptionValue("name").length() == 0))
        {
          logger.putException(methodName, "KAPM05282-E");
          throw new InvalidOptionException(logger.getMessageWithID(
            "KAPM05282-E"));
        }
      }
      else
      {
        // The remaining valid case is list given alone with no value. For example, list given
        // together with name, or list with a value, is rejected here.
        if ((hasSet) || (hasName) || (hasDeleteName) || 
          (!hasListList) || 
          (getOptionValue("list") != null))
        {
          logger.putException(methodName, "KAPM05282-E");
          throw new InvalidOptionException();
        }
      }
    }
    finally
    {
      logger.putEnd(methodName, "KAPM05291-I");
    }
  }

  public void setSupportOption()
  {
    String methodName = "setSupportOption";
    logger.putStart(methodName, "KAPM05290-I");
    try
    {
      // set is also added to _specialOptions, which distinguishes it from the other three options.
      _supportOptions.add("set");
      _supportOptions.add("delete");
      _supportOptions.add("name");
      _supportOptions.add("list");
      _specialOptions.add("set");
    }
    finally
    {
      logger.putEnd(methodName, "KAPM05291-I");
    }
  }

  /**
   * Returns the raw property string, or "128" when the property is absent; the caller does the
   * numeric parsing.
   */
  public String getSecretMaxLengthparam()
  {
    hcmdsProperties hcmdsPropertiesObj = hcmdsProperties.getServerInstance();
    ExAuthConst Constants = new ExAuthConst();

    return hcmdsPropertiesObj.getProperty(
      "hcmdsradiussecret.secret.maxlength", "128");
  }
}
