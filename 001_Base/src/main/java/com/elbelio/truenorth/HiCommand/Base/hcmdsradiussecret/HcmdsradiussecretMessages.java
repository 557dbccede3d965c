/*
 * Supplies the message table for this command as a log bundle. It serves as both the
 * ResourceBundle the logger's message manager loads and the LogLevel table the logger is given.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsradiussecret;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLogBundle;

public class HcmdsradiussecretMessages extends HbaseLogBundle
{
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Each row holds a message ID, a level string and the English text. The ID suffix I, W or E
   * marks information, warning or error. Level "30" is used for the method start and finish trace
   * and for KAPM05292-E, and "10" for the rest. Any ID passed to the logger must have a row here.
   */
  static final Object[][] contents = { 
    { "KAPM05280-I", 
    "10", 
    "Registration of a secret has succeeded." }, { "KAPM05281-I",
    "10", 
    "Deletion of a secret has succeeded." }, { "KAPM05282-E", 
    "10", 
    "An option is invalid." }, { 
    "KAPM05285-E", 
    "10", 
    "An internal error occurred." }, { "KAPM05286-E",
    "10", 
    "A fatal error occurred." }, { 
    "KAPM05288-I", 
    "10", 
    "The command has started." }, { 
    "KAPM05289-I", 
    "10", 
    "The command has finished." }, 
    { "KAPM05290-I",
    "30", 
    "The method has started." }, { 
    "KAPM05291-I", 
    "30", 
    "The method has finished." }, { 
    "KAPM05292-E", 
    "30", 
    "An exception occurred." }, { 
    "KAPM05293-W", 
    "10", 
    "No registered information exists." }, { 
    "KAPM05294-E", 
    "10", 
    "The file format is invalid." }, { 
    "KAPM05295-E", 
    "10", 
    "An error occurred during file I/O processing." }, { 
    "KAPM05296-W", 
    "10", 
    "A server has not been registered." } };
}
