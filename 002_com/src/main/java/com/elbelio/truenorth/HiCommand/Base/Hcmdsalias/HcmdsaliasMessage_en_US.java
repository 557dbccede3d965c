/*
 * Supplies the English texts for hcmdsalias, keyed by message ID. hcmdsalias loads it under the
 * base name HcmdsaliasMessage, and uses it as the fallback when no bundle exists for the logger's
 * locale.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsalias;

import java.util.ListResourceBundle;

/***************************************************
 *   en_US messages for hcmdsalias     *
 ***************************************************/
public class HcmdsaliasMessage_en_US extends ListResourceBundle
{
  public Object[][] getContents()
  {
    // ListResourceBundle reads this array to build its key table.
    return contents;
  }

    /**
     * In these texts, {0} gets the single parameter that hcmdsalias passes: the httpsd.conf path
     * for the file messages and the product name for the alias messages.
     */
    static final Object[][] contents =
    {
        {"KAPM04901-E" , "The parameter is invalid.", } ,
        {"KAPM04902-E" , "A fatal error occurred.", } ,
        {"KAPM04903-I" , "The file will now be opened. Path = {0}", } ,
        {"KAPM04904-I" , "The file will now be closed. Path = {0}", } ,
        {"KAPM04905-E" , "An attempt to open the file failed. Path = {0}", } ,
        {"KAPM04906-I" , "The alias for {0} was set.", } ,
        {"KAPM04907-I" , "The alias for {0} was overwritten.", } ,
        {"KAPM04908-I" , "The alias for {0} was deleted.", } ,
        {"KAPM04909-E" , "The alias for {0} does not exist.", } ,
        {"KAPM04910-W" , "The alias for {0} does not exist.", } ,
    };
}
