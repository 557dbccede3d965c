/*
 * Supplies the message table for the `hcmdsprmset` command to the `HbaseLogBundle` base class. The
 * table pairs each message ID with a second code string and an English text, and it is exposed
 * through `getContents`.
 */
package com.elbelio.truenorth.HiCommand.Base.HcmdsPrmSet;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLogBundle;

public class HcmdsPrmSetMesseages extends HbaseLogBundle {
    /**
     * Each row holds three strings: the message ID (suffix `-I` or `-E`), a two-digit code string,
     * and a message template whose `{0}`…`{4}` placeholders are filled by argument position. IDs
     * are unique within the table, and the numbering has gaps, such as 04032 and 04033.
     */
    static final Object[][] contents = {
    {"KAPM04029-I", "30", "The specified method has started."},
    {"KAPM04030-I", "30", "Parameters have been sent. (parameters = {0}, {1}, {2}, {3}, {4})"},
    {"KAPM04031-I", "30", "Parameters have been sent. (parameters = {0}, {1}, {2})"},
    {"KAPM04034-E", "10", "An attempt to read the file hsso.conf has failed."},
    {"KAPM04035-E", "10", "An attempt to write to the file hsso.conf has failed."},
    {"KAPM04036-E", "10", "The specified command line input is invalid. (input data = {0})"},
    {"KAPM04037-I", "30", "The host name was set. (host name = {0})"},
    {"KAPM04038-E", "10", "The specified host name is invalid."},
    {"KAPM04039-I", "30", "The port number was set. (port number = {0})"},
    {"KAPM04040-E", "10", "The specified port number is invalid."},
    {"KAPM04041-I", "30", "The SSL port number was set. (SSL port number = {0})"},
    {"KAPM04042-E", "10", "The specified SSL port number is invalid."},
    {"KAPM04045-I", "30", "The specified method ended."},
    {"KAPM04047-E", "20", "An InvalidValueException occurred."},
    {"KAPM04048-E", "20", "An unexpected exception occurred."},
    {"KAPM04049-I", "30", "A parameter has been sent. (parameter = {0})"},
    {"KAPM04050-I", "10", "The command hcmdsprmset ended successfully."},
    {"KAPM04051-E", "10", "The command hcmdsprmset has failed."},
    {"KAPM04052-E", "10", "An option is invalid."},
    {"KAPM04054-I", "30", "The format of a URL was confirmed."},
    {"KAPM04055-E", "20", "An IOException occurred."},
    {"KAPM04056-E", "20", "A SecurityException occurred."},
    {"KAPM04058-E", "20", "A FileNotFoundException occurred."},
    {"KAPM04059-E", "10", "The specified host name is too long."},
    {"KAPM04060-E", "20", "A NumberFormatException occurred."},
    {"KAPM04061-E", "10", "The value specified for an option is invalid."}
    };
    /**
     * Returns the single static array itself rather than a copy, so any caller that writes into it
     * changes the table for every user of this class.
     */
    protected Object[][] getContents(){
        return contents;
    }
}
