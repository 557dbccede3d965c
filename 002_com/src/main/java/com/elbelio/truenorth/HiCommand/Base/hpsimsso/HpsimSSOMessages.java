/*
 * Holds the message table of the console launch as rows of id, level and text, handed out by
 * getContents. HpsimSSOLogger looks this same class up by name as its resource bundle and also
 * uses an instance of it as its level table.
 */
package com.elbelio.truenorth.HiCommand.Base.hpsimsso;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLogBundle;

/**
 * Messages of the single sign-on launch from a management console: rows {id, level, text}.
 */
public class HpsimSSOMessages extends HbaseLogBundle {
    /**
     * Returns the static array itself rather than a copy, so a change made to a row through it is
     * seen by every later reader.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Each id's last letter agrees with its level column: -E rows carry 10, -W rows 20 and -I rows
     * 30. A new row should keep that pairing and use an id not already taken; ids are not
     * consecutive, for example 07342 to 07343 and 07361 to 07364 are absent. Placeholders {0} and
     * {1} stand for the arguments in the order given, so KAPM07359-I with a name and a value
     * prints as name = value, and KAPM07421-E needs both the item and its length.
     */
    static final Object[][] contents = {
        {"KAPM07340-I", "30", "The method has started."},
        {"KAPM07341-I", "30", "The method has finished."},
        {"KAPM07344-I", "30", "A request for a one-time key has been received."},
        {"KAPM07345-I", "30", "The request for a one-time key has been processed."},
        {"KAPM07346-I", "30", "A request was received from {0}."},
        {"KAPM07347-I", "30", "A one-time key was issued to {0}."},
        {"KAPM07348-E", "10", "A one-time key could not be issued."},
        {"KAPM07349-E", "10", "The number of outstanding one-time keys has reached the maximum."},
        {"KAPM07350-W", "20", "The one-time key is unknown. Key = {0}"},
        {"KAPM07351-W", "20", "The one-time key has expired. Key = {0}"},
        {"KAPM07352-I", "30", "The one-time key is valid. Key = {0}"},
        {"KAPM07353-I", "30", "The cleaner of expired one-time keys has started."},
        {"KAPM07354-I", "30", "Expired one-time keys will be removed."},
        {"KAPM07355-I", "30", "An expired one-time key was removed. Key = {0}"},
        {"KAPM07356-I", "30", "A single sign-on request from a management console has been received."},
        {"KAPM07357-I", "30", "The single sign-on request has been processed."},
        {"KAPM07358-E", "10", "The single sign-on request is invalid."},
        {"KAPM07359-I", "30", "{0} = {1}"},
        {"KAPM07360-E", "10", "The certificates of the management console could not be read."},
        {"KAPM07365-I", "30", "The one-time key will be checked."},
        {"KAPM07366-I", "30", "The one-time key has been checked."},
        {"KAPM07367-I", "30", "The one-time key is valid."},
        {"KAPM07368-W", "20", "The one-time key is invalid or has already been used."},
        {"KAPM07369-I", "30", "The token will be verified."},
        {"KAPM07370-I", "30", "The token has been verified."},
        {"KAPM07371-I", "30", "The signature of the token is valid."},
        {"KAPM07372-E", "10", "The signature of the token is invalid."},
        {"KAPM07373-I", "30", "The URL will be checked."},
        {"KAPM07374-I", "30", "The URL has been checked."},
        {"KAPM07375-I", "30", "The URL is valid."},
        {"KAPM07376-E", "10", "The URL is invalid."},
        {"KAPM07377-E", "10", "A single sign-on token could not be issued."},
        {"KAPM07380-I", "30", "The token was verified. ({0})"},
        {"KAPM07381-E", "10", "The token could not be verified. ({0})"},
        {"KAPM07383-I", "30", "The verification of the token has started."},
        {"KAPM07384-I", "30", "The verification of the token has finished."},
        {"KAPM07385-E", "10", "The token is not a hexadecimal string."},
        {"KAPM07386-E", "10", "The signature algorithm {0} is not available."},
        {"KAPM07387-E", "10", "The key of a certificate is invalid."},
        {"KAPM07388-E", "10", "The signature could not be checked."},
        {"KAPM07389-E", "10", "The character encoding {0} is not supported."},
        {"KAPM07390-I", "30", "The generation of a single sign-on token has started."},
        {"KAPM07391-I", "30", "The generation of a single sign-on token has finished."},
        {"KAPM07392-E", "10", "The role mapping file conf/sec/hpsimrole.properties was not found."},
        {"KAPM07393-E", "10", "The role mapping file conf/sec/hpsimrole.properties could not be read."},
        {"KAPM07410-I", "30", "A user of the management console has logged in."},
        {"KAPM07420-E", "10", "An invalid value was specified. ({0})"},
        {"KAPM07421-E", "10", "The length of {0} is invalid. (length = {1})"},
        {"KAPM07422-E", "10", "A display string could not be read."},
        {"KAPM07423-E", "10", "The user ID contains a character that cannot be used."},
        {"KAPM07424-E", "10", "The user ID is invalid."}
    };
}
