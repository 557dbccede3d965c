/*
 * Holds the message table behind LicenseDBLogger: each row pairs a message ID with a level string
 * and an English text, and the error texts take the license file path as their {0} argument.
 */
package com.elbelio.truenorth.HiCommand.Base.License;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLogBundle;

public class LicenseDBMessages extends HbaseLogBundle {
  /**
   * IDs ending in -I carry "20" and those ending in -E carry "10"; the validator logs 00250 and
   * 00251 around validate and picks 00252 to 00255 by the kind of failure.
   */
  static final Object[][] CONTENTS = { { "KAPM00250-I", "20", "The method has started."},
                                       { "KAPM00251-I", "20", "The method has finished."},
                                       { "KAPM00252-E", "10", "The license information file does not exist. (license information file = {0})"},
                                       { "KAPM00253-E", "10", "The license information file might be corrupted. (license information file = {0})"},
                                       { "KAPM00254-E", "10", "An attempt to read the license information file has failed. (license information file = {0})"},
                                       { "KAPM00255-E", "10", "The license information file cannot be accessed. (license information file = {0})"} };
   public Object[][] getContents() {
    return CONTENTS; 
   }
 }
