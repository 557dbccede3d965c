/*
 * Holds the message table for the hcmdscheckauth command and hands it to the HbaseLogBundle base
 * class through the getContents override. Each row pairs a message ID with a numeric string and an
 * English text. The texts cover the command's start and finish, configuration file and parameter
 * checks, server connection and authentication results, and LDAP or RADIUS connection details. The
 * table is one static array shared by every instance, and the class keeps no other state.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdscheckauth;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLogBundle;

/**
 * Adds no fields or logic beyond returning the table, so any lookup, formatting or output of these
 * rows happens in the HbaseLogBundle base class.
 */
public class HcmdscheckauthMesseages extends HbaseLogBundle {
    /**
     * Every row has three elements: the ID (KAPM15 plus three digits and a one-letter suffix), a
     * numeric string that here is only "10", "20" or "30", and the text. IDs ascend but are not
     * contiguous: 15047, 15055 to 15057 and 15060 to 15079 have no row. Texts carry positional
     * placeholders whose count varies by row. KAPM15010-I takes four values: server name in {0},
     * then host, port and protocol in {1} to {3}. KAPM15038-I takes nine ({0} to {8}) and
     * KAPM15048-I takes eight ({0} to {7}). KAPM15059-E is only {0}, so its whole wording comes
     * from the caller's argument. KAPM15053-E and KAPM15054-E share wording, but only 15054 takes
     * an error code. The 15080 to 15083 rows repeat the wording of 15050 to 15053 with a server
     * name added. HcmdscheckauthPrintMessage refers to many of these IDs by string. Renaming an ID
     * here leaves its row there without a text in this table. Editing only a text leaves those
     * keys intact.
     */
    static final Object[][] contents = { { "KAPM15000-I", "20", "The method has started." }, 
                                         { "KAPM15001-I", "20", "The method has finished." },
                                         { "KAPM15002-I", "10", "The hcmdscheckauth command will now start." },
                                         { "KAPM15003-I", "10", "The configuration check of {0} will now start." },
                                         { "KAPM15004-I", "10", "The result of the configuration check of {0} was normal." },
                                         { "KAPM15005-E", "10", "The result of the configuration check of {0} was abnormal." },
                                         { "KAPM15006-I", "10", "The configuration of the server {0} will now be checked." },
                                         { "KAPM15007-I", "10", "The result of the configuration check of the server {0} was normal." },
                                         { "KAPM15008-E", "10", "The result of the configuration check of the server {0} was abnormal." },
                                         { "KAPM15009-I", "10", "The configuration check of {0} has finished normally." },
                                         { "KAPM15010-I", "10", "The connection to the server {0} will now be checked. (host = {1}, port = {2}, protocol = {3})" },
                                         { "KAPM15011-I", "10", "The server {0} can be connected to normally." },
                                         { "KAPM15012-E", "10", "The result of checking the connection to the server {0} indicated an error." },
                                         { "KAPM15013-E", "10", "A connection error occurred." },
                                         { "KAPM15014-E", "10", "An authentication error occurred." },
                                         { "KAPM15015-I", "10", "The command hcmdscheckauth will now finish." },
                                         { "KAPM15016-E", "10", "A file was not found. (file name = {0})" },
                                         { "KAPM15017-E", "10", "A file could not be read. (file name = {0})" },
                                         { "KAPM15018-E", "10", "The settings of the external authentication server are invalid." },
                                         { "KAPM15019-E", "10", "The configuration file contains a syntax error. (line number = {0}, value = {1})" },
                                         { "KAPM15020-E", "10", "The same property key already exists. (line number = {0}, key = {1})" },
                                         { "KAPM15021-E", "10", "A required parameter has not been specified. (key = {0})" },
                                         { "KAPM15022-W", "10", "An optional parameter has been omitted. (value = {0})" },
                                         { "KAPM15023-W", "10", "A property key cannot be identified. (line number = {0})" },
                                         { "KAPM15024-E", "10", "A secret does not exist." },
                                         { "KAPM15025-E", "10", "No connection could be made from the secondary server." },
                                         { "KAPM15026-E", "10", "A fatal error occurred during processing." },
                                         { "KAPM15027-E", "10", "An option is invalid." },
                                         { "KAPM15028-E", "10", "No value has been specified for an option." },
                                         { "KAPM15029-E", "10", "The value of hcmds.home could not be acquired." },
                                         { "KAPM15030-I", "10", "Processing has finished normally." },
                                         { "KAPM15031-E", "10", "An exception occurred." },
                                         { "KAPM15032-E", "10", "The configuration file was not found. (file name = {0})" },
                                         { "KAPM15033-E", "10", "An error occurred on the {0} server." },
                                         { "KAPM15034-E", "10", "Authentication information cannot be acquired. (server name = {0})" },
                                         { "KAPM15035-I", "10", "Authentication information has been acquired." },
                                         { "KAPM15036-E", "10", "Authentication information cannot be acquired." },
                                         { "KAPM15037-E", "10", "Specify a value for at least one key. (key = {0})" },
                                         { "KAPM15038-I", "30", "LDAP connection information: (host = {0}, port = {1}, protocol = {2}, timeout = {3}, searchuserdn = {4}, searchdn = {5}, attr = {6}, retry.interval = {7}, retry.times = {8} )" },
                                         { "KAPM15039-I", "10", "A connection was successfully established. (server name = {0})" },
                                         { "KAPM15040-E", "10", "A connection attempt has failed. (server name = {0})" },
                                         { "KAPM15041-E", "10", "Authentication has failed. (server name = {0})" },
                                         { "KAPM15042-E", "10", "A syntax error occurred. (server name = {0})" },
                                         { "KAPM15043-E", "10", "A check cannot be performed because the external authentication server type is unknown." },
                                         { "KAPM15044-E", "10", "A check cannot be performed because the server identification name is unknown." },
                                         { "KAPM15045-E", "10", "A parameter has not been specified. (key = {0})" },
                                         { "KAPM15046-E", "10", "An invalid value has been specified for a parameter. (key = {0})" },
                                         { "KAPM15048-I", "30", "RADIUS connection information: (host = {0}, port = {1}, protocol = {2}, timeout = {3}, retry.times = {4}, NAS-Identifier = {5}, NAS-IP-Address = {6}, NAS-IPv6-Address = {7})" },
                                         { "KAPM15049-E", "10", "The configuration file could not be accessed. (File name = {0})" },
                                         { "KAPM15050-E", "10", "Authentication of the user account used for information searching has failed." },
                                         { "KAPM15051-E", "10", "The DN of the user account used for information searching was not found." },
                                         { "KAPM15052-E", "10", "Authentication of the specified user has failed. " },
                                         { "KAPM15053-E", "10", "The specified user was not found."},
                                         { "KAPM15054-E", "10", "The specified user was not found. (error code = {0})"},    
                                         { "KAPM15058-I", "10", "The message outputs LDAP connection information. ({0})" },
                                         { "KAPM15059-E", "10", "{0}" },
                                         { "KAPM15080-E", "10", "Authentication of the user account used for information searching has failed. (server name = {0})" },
                                         { "KAPM15081-E", "10", "The DN of the user account used for information searching was not found.(server name = {0})" },
                                         { "KAPM15082-E", "10", "Authentication of the specified user has failed. (server name = {0})" },
                                         { "KAPM15083-E", "10", "The specified user was not found. (server name = {0})" },
                                         { "KAPM15084-E", "10", "LDAP directory server error is detected. (information = {0})"} };
    
    /**
     * The array is declared static final, but that fixes only the reference, not the rows.
     */
    @Override
    protected Object[][] getContents() {
        // Returns the shared array itself rather than a copy. A receiver that altered a row would
        // change it for every instance and every later call.
        return contents;
    }
}
