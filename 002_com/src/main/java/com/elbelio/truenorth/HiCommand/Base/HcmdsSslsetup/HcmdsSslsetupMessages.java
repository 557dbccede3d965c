/*
 * Holds the message table for the hcmdssslsetup command, one row per message. HcmdsSslsetupLogger
 * loads this class as the resource bundle of its message manager, with the en_US locale. It also
 * passes a new instance of this class as its LogLevel, so the same rows back both uses.
 */
package com.elbelio.truenorth.HiCommand.Base.HcmdsSslsetup;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLogBundle;

/**
 * This class includes all message text which is used by HcmdsSslsetup class.
 *
 * @see HbaseLogBundle
 */

public class HcmdsSslsetupMessages extends HbaseLogBundle {
  /**
   * Each row holds three strings: the message ID, a numeric string and the English text. In the
   * second column, the rows for the method starting and ending carry "30" and every other row
   * carries "10". The IDs skip KAPM06265 and KAPM06279, so no row exists for either.
   */
  static final Object[][] contents = {

    {"KAPM06260-I", "30", "The method has started."},
    {"KAPM06261-I", "30", "The method has ended."},
    {"KAPM06262-I", "10", "The hcmdssslsetup command has started."},
    {"KAPM06263-I", "10", "The hcmdssslsetup command has ended."},
    {"KAPM06264-I", "10", "The hcmdssslsetup command ended successfully."},
    {"KAPM06266-E", "10", "An option is invalid."},
    {"KAPM06267-E", "10", "The sslc.cnf file was not found."},
    {"KAPM06268-E", "10", "The sslc.cnf file is invalid."},
    {"KAPM06269-E", "10", "Execution of the sslc command failed."},
    {"KAPM06270-I", "10", "Processing to create a private key has started."},
    {"KAPM06271-I", "10", "Processing to create a private key has ended."},
    {"KAPM06272-E", "10", "Processing to create a private key failed."},
    {"KAPM06273-I", "10", "Processing to create a self-signed certificate has started."},
    {"KAPM06274-I", "10", "Processing to create a self-signed certificate has ended."},
    {"KAPM06275-E", "10", "Processing to create a self-signed certificate failed."},
    {"KAPM06276-I", "10", "Processing to create a self-signed certificate in DER format has started."},
    {"KAPM06277-I", "10", "Processing to create a self-signed certificate in DER format has ended."},
    {"KAPM06278-E", "10", "Processing to create a self-signed certificate in DER format failed."},
    {"KAPM06280-E", "10", "An internal error occurred."},
    {"KAPM06281-I", "10", "Processing to create a certificate content file started."},
    {"KAPM06282-I", "10", "Processing to create a certificate content file ended."},
    {"KAPM06283-E", "10", "Processing to create a certificate content file has failed."},
    {"KAPM06284-E", "10", "The sslc command was not found."},
    {"KAPM06285-E", "10", "File deletion has failed. "},
    {"KAPM06286-E", "10", "The private key was not found."},
    {"KAPM06287-E", "10", "The self-signed certificate was not found."},    
    {"KAPM06288-E", "10", "The DER format self-signed certificate was not found."},
    {"KAPM06289-E", "10", "The certificate contents file was not found."},
    {"KAPM06290-E", "10", "An exception occurred."}
  };
  
  /**
   * Get message data for all listed message strings.
   * 
   * @return An array that contains the stored message text
   */
  protected Object[][] getContents(){
    // Returns the static array itself and not a copy, so any change a caller makes to it shows up
    // in every later lookup.
    return contents;
  }
}
