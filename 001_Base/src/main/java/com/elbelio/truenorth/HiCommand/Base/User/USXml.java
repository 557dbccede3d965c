/*
 * Holds the string vocabulary of the user-servlet XML protocol: reply error codes and statuses,
 * element and attribute names, request command names, and the sets of protocol versions and
 * version:command pairs. USUserServiceRemote takes a command name from here for each method code
 * and compares the reply status with STATUS_COMPLETED. When a reply fails, it looks up
 * "version:command" in SUPPORTED_COMMAND and uses the error-code constants to choose an exception.
 * Both sets are filled by static initializers that run once, in textual order, when the class is
 * first used.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

import java.util.HashSet;

public class USXml
{
  //
  // Error Code
  public final static String ERROR_AUTHENTICATION = "AUTHENTICATION";
  /**
   * Reply error codes, compared with equals against the code of a failed reply, so spelling and
   * case must match the server's exactly; FATAL has no branch of its own there and ends as a
   * general user-management error.
   */
  public final static String ERROR_AUTHORIZATION = "AUTHORIZATION";
  public final static String ERROR_NOT_FOUND = "NOT_FOUND";
  public final static String ERROR_ALREADY_EXIST = "ALREADY_EXIST";
  public final static String ERROR_IO = "IO";
  public final static String ERROR_ILLEGAL_ARG = "ILLEGAL_ARG";
  public final static String ERROR_DB_STOP = "DB_STOP";
  public final static String ERROR_DB_HELD = "DB_HELD";
  public final static String ERROR_FATAL = "FATAL";
  public final static String ERROR_AUTH_COMMUNICATION = "AUTH_COMMUNICATION";  
  //
  public final static String STATUS_COMPLETED = "COMPLETED";
  /**
   * Only COMPLETED is tested by the caller, so FAILED and any other status are handled alike as
   * errors.
   */
  public final static String STATUS_FAILED = "FAILED";
  //
  // Tag
  public final static String TAG_PROTOCOL = "Protocol";
  /**
   * Element names held without angle brackets, unlike the few constants such as TAG_END_USER that
   * hold a complete tag.
   */
  public final static String TAG_REQUEST = "Request";
  public final static String TAG_COMMAND = "Command";
  public final static String TAG_AUTH = "Authentication";
  public final static String TAG_USER = "User";
  /**
   * Holds the whole closing tag, brackets and slash included, so it cannot stand where a bare name
   * like TAG_USER is expected.
   */
  public final static String TAG_END_USER = "</User>";

  /**
   * Opening and closing Permission tags in literal form, alongside the bare name TAG_PERMISSION.
   */
  public final static String TAG_START_PERMISSION= "<Permission>";
  public final static String TAG_PERMISSION = "Permission";

  public final static String TAG_END_PERMISSION= "</Permission>";

  public final static String TAG_RIGHT= "Right";

  public final static String TAG_ROLE= "Role"; 

  public final static String TAG_R_GROUP = "ResourceGroup";
  
  public final static String TAG_ERROR = "Error";

  public final static String TAG_APP = "Application";
  public final static String TAG_END_APP = "</Application>";
  public final static String TAG_CONFIG = "Configuration";
  /**
   * Child element names of Configuration covering the password rules, account lock count and
   * session time; only the lock count and session time have Last counterparts.
   */
  public final static String TAG_PWD_MIN_LENGTH = "PasswordMinLength";
  public final static String TAG_PWD_MIN_UPPER = "PasswordMinUppercase";
  public final static String TAG_PWD_MIN_LOWER = "PasswordMinLowercase";
  public final static String TAG_PWD_MIN_NUMERIC = "PasswordMinNumeric";
  public final static String TAG_PWD_MIN_SYMBOL = "PasswordMinSymbol";
  public final static String TAG_PWD_CHECK_USER_ID = "PasswordCheckUserID";
  public final static String TAG_LOCK_NUM = "AccountLockNum";
  public final static String TAG_SESSION_TIME = "SessionTime";
  public final static String TAG_LAST_LOCK_NUM = "LastAccountLockNum";
  public final static String TAG_LAST_SESSION_TIME = "LastSessionTime";
  public final static String TAG_AUTHENTICATION_SERVER = "AuthenticationServer";
  // Attribute
  public final static String ATT_VERSION = "version";
  /**
   * Attribute names are matched exactly as written, including the lowercase appname and
   * authenticationtype and the hyphenated account-lock-system.
   */
  public final static String ATT_STATUS = "status";
  public final static String ATT_NAME = "name";
  public final static String ATT_ID = "id";
  public final static String ATT_PASSWORD = "password";
  public final static String ATT_ENCODED = "encoded";
  public final static String ATT_DESCRIPTION = "description";
  public final static String ATT_EMAIL = "email";
  public final static String ATT_FULL_NAME = "fullName";
  public final static String ATT_APP_NAME = "appname";
  public final static String ATT_CODE = "code";
  public final static String ATT_VALUE = "value";
  /**
   * An element name, despite sitting among the attributes.
   */
  public final static String TAG_SYSTEM_ACCOUNT_LOCK = "SystemAccountLock";
  public final static String ATT_AUTHENTICATION_TYPE = "authenticationtype";
  public final static String ATT_ACCOUNT_LOCK_SYSTEM = "account-lock-system";
  /**
   * Text values for boolean attributes, spelled in lowercase.
   */
  public final static String VALUE_TRUE = "true";
  public final static String VALUE_FALSE = "false";
  public final static String ATT_FAILURES = "failures";
  //
  // Command
  public final static String GET_VERSION = "getVersion";
  /**
   * Command names sent as the request command. Each is the string USUserServiceRemote assigns for
   * a method code, and several codes may share one, as getAccounts does.
   */
  public final static String AUTHENTICATE = "authenticate";
  public final static String ADD_ACCOUNT = "addAccount";
  public final static String MOD_ACCOUNT = "modifyAccount";
  public final static String OVERWRITE_ACCOUNT = "overwriteAccount";
  public final static String DEL_ACCOUNT = "deleteAccount";
  public final static String GET_ACCOUNT = "getAccount";
  public final static String GET_ACCOUNTS = "getAccounts";
  public final static String ADD_RES_GROUP = "addResourceGroup";
  public final static String MOD_RES_GROUP = "modifyResourceGroup";
  public final static String DEL_RES_GROUP = "deleteResourceGroup";
  public final static String GET_RES_GROUP = "getResourceGroup";
  public final static String GET_RES_GROUPS = "getResourceGroups";
  public final static String ASSIGN_RES_GROUP = "assignResourceGroup";
  public final static String ASSIGN_RES_GROUPS = "assignResourceGroups";
  public final static String GET_CONFIGURATION = "getConfiguration";
  public final static String LOCK_ACCOUNTS = "lockAccounts";
  public final static String CHECK_PASSWORD = "checkPassword";
  public final static String SET_PASSWD_CONFIG = "setPasswordConfiguration";
  /**
   * Spelled with a lowercase l after "set", unlike the other setters; both the request and the
   * SUPPORTED_COMMAND keys use this exact string.
   */
  public final static String SET_LOCK_ACCOUNT_TIMES = "setlockAccountTimes";
  public final static String SET_SESSION_TIME = "setSessionTime";
  public final static String GET_AUTHENTICATION_SERVER = "getAuthenticationServer";
// Changing lock mode
  public final static String GET_SYSTEM_ACCOUNT_LOCK = "getSystemAccountLock";

  //
  //
  public final static HashSet SUPPORTED_VERSION = new HashSet();
  /**
   * Strings keyed as version, colon and command name, e.g. "6.0:getAuthenticationServer";
   * USUserServiceRemote builds the same form from a failed reply to decide whether to report the
   * command as unsupported.
   */
  public final static HashSet SUPPORTED_COMMAND = new HashSet();

  //version setting
  static {
    // Five protocol versions from 5.0 to 6.1, each matching a prefix used in SUPPORTED_COMMAND
    // below.
    SUPPORTED_VERSION.add("5.0");
    SUPPORTED_VERSION.add("5.1");
    SUPPORTED_VERSION.add("5.5");
    SUPPORTED_VERSION.add("6.0");
    SUPPORTED_VERSION.add("6.1");
  }

  //Command
  static {
    // Version 5.0 lists 14 commands: authentication, account add, modify, overwrite, delete and
    // lookup, and resource group management and assignment; getVersion appears under no version.
    SUPPORTED_COMMAND.add("5.0" + ":" + USXml.AUTHENTICATE) ;
    SUPPORTED_COMMAND.add("5.0" + ":" + USXml.ADD_ACCOUNT) ;
    SUPPORTED_COMMAND.add("5.0" + ":" + USXml.MOD_ACCOUNT) ;
    SUPPORTED_COMMAND.add("5.0" + ":" + USXml.OVERWRITE_ACCOUNT) ;
    SUPPORTED_COMMAND.add("5.0" + ":" + USXml.DEL_ACCOUNT) ;
    SUPPORTED_COMMAND.add("5.0" + ":" + USXml.GET_ACCOUNT) ;
    SUPPORTED_COMMAND.add("5.0" + ":" + USXml.GET_ACCOUNTS) ;
    SUPPORTED_COMMAND.add("5.0" + ":" + USXml.ADD_RES_GROUP) ;
    SUPPORTED_COMMAND.add("5.0" + ":" + USXml.MOD_RES_GROUP) ;
    SUPPORTED_COMMAND.add("5.0" + ":" + USXml.DEL_RES_GROUP) ;
    SUPPORTED_COMMAND.add("5.0" + ":" + USXml.GET_RES_GROUP) ;
    SUPPORTED_COMMAND.add("5.0" + ":" + USXml.GET_RES_GROUPS) ;
    SUPPORTED_COMMAND.add("5.0" + ":" + USXml.ASSIGN_RES_GROUP) ;
    SUPPORTED_COMMAND.add("5.0" + ":" + USXml.ASSIGN_RES_GROUPS) ;

    // Version 5.1 repeats every 5.0 command and adds lockAccounts, getConfiguration and
    // checkPassword, 17 in all. Each version is listed in full rather than inheriting from the one
    // before, so a new command must be added under every version that supports it.
    SUPPORTED_COMMAND.add("5.1" + ":" + USXml.AUTHENTICATE) ;
    SUPPORTED_COMMAND.add("5.1" + ":" + USXml.ADD_ACCOUNT) ;
    SUPPORTED_COMMAND.add("5.1" + ":" + USXml.MOD_ACCOUNT) ;
    SUPPORTED_COMMAND.add("5.1" + ":" + USXml.OVERWRITE_ACCOUNT) ;
    SUPPORTED_COMMAND.add("5.1" + ":" + USXml.DEL_ACCOUNT) ;
    SUPPORTED_COMMAND.add("5.1" + ":" + USXml.GET_ACCOUNT) ;
    SUPPORTED_COMMAND.add("5.1" + ":" + USXml.GET_ACCOUNTS) ;
    SUPPORTED_COMMAND.add("5.1" + ":" + USXml.ADD_RES_GROUP) ;
    SUPPORTED_COMMAND.add("5.1" + ":" + USXml.MOD_RES_GROUP) ;
    SUPPORTED_COMMAND.add("5.1" + ":" + USXml.DEL_RES_GROUP) ;
    SUPPORTED_COMMAND.add("5.1" + ":" + USXml.GET_RES_GROUP) ;
    SUPPORTED_COMMAND.add("5.1" + ":" + USXml.GET_RES_GROUPS) ;
    SUPPORTED_COMMAND.add("5.1" + ":" + USXml.ASSIGN_RES_GROUP) ;
    SUPPORTED_COMMAND.add("5.1" + ":" + USXml.ASSIGN_RES_GROUPS) ;
    SUPPORTED_COMMAND.add("5.1" + ":" + USXml.LOCK_ACCOUNTS) ;
    SUPPORTED_COMMAND.add("5.1" + ":" + USXml.GET_CONFIGURATION) ;
    SUPPORTED_COMMAND.add("5.1" + ":" + USXml.CHECK_PASSWORD) ;
    
    // Version 5.5 adds the three configuration setters to the 5.1 list, 20 in all.
    SUPPORTED_COMMAND.add("5.5" + ":" + USXml.AUTHENTICATE) ;
    SUPPORTED_COMMAND.add("5.5" + ":" + USXml.ADD_ACCOUNT) ;
    SUPPORTED_COMMAND.add("5.5" + ":" + USXml.MOD_ACCOUNT) ;
    SUPPORTED_COMMAND.add("5.5" + ":" + USXml.OVERWRITE_ACCOUNT) ;
    SUPPORTED_COMMAND.add("5.5" + ":" + USXml.DEL_ACCOUNT) ;
    SUPPORTED_COMMAND.add("5.5" + ":" + USXml.GET_ACCOUNT) ;
    SUPPORTED_COMMAND.add("5.5" + ":" + USXml.GET_ACCOUNTS) ;
    SUPPORTED_COMMAND.add("5.5" + ":" + USXml.ADD_RES_GROUP) ;
    SUPPORTED_COMMAND.add("5.5" + ":" + USXml.MOD_RES_GROUP) ;
    SUPPORTED_COMMAND.add("5.5" + ":" + USXml.DEL_RES_GROUP) ;
    SUPPORTED_COMMAND.add("5.5" + ":" + USXml.GET_RES_GROUP) ;
    SUPPORTED_COMMAND.add("5.5" + ":" + USXml.GET_RES_GROUPS) ;
    SUPPORTED_COMMAND.add("5.5" + ":" + USXml.ASSIGN_RES_GROUP) ;
    SUPPORTED_COMMAND.add("5.5" + ":" + USXml.ASSIGN_RES_GROUPS) ;
    SUPPORTED_COMMAND.add("5.5" + ":" + USXml.LOCK_ACCOUNTS) ;
    SUPPORTED_COMMAND.add("5.5" + ":" + USXml.GET_CONFIGURATION) ;
    SUPPORTED_COMMAND.add("5.5" + ":" + USXml.CHECK_PASSWORD) ;
    SUPPORTED_COMMAND.add("5.5" + ":" + USXml.SET_PASSWD_CONFIG) ;
    SUPPORTED_COMMAND.add("5.5" + ":" + USXml.SET_LOCK_ACCOUNT_TIMES) ;
    SUPPORTED_COMMAND.add("5.5" + ":" + USXml.SET_SESSION_TIME) ;

    // Version 6.0 adds getAuthenticationServer, 21 in all.
    SUPPORTED_COMMAND.add("6.0" + ":" + USXml.AUTHENTICATE) ;
    SUPPORTED_COMMAND.add("6.0" + ":" + USXml.ADD_ACCOUNT) ;
    SUPPORTED_COMMAND.add("6.0" + ":" + USXml.MOD_ACCOUNT) ;
    SUPPORTED_COMMAND.add("6.0" + ":" + USXml.OVERWRITE_ACCOUNT) ;
    SUPPORTED_COMMAND.add("6.0" + ":" + USXml.DEL_ACCOUNT) ;
    SUPPORTED_COMMAND.add("6.0" + ":" + USXml.GET_ACCOUNT) ;
    SUPPORTED_COMMAND.add("6.0" + ":" + USXml.GET_ACCOUNTS) ;
    SUPPORTED_COMMAND.add("6.0" + ":" + USXml.ADD_RES_GROUP) ;
    SUPPORTED_COMMAND.add("6.0" + ":" + USXml.MOD_RES_GROUP) ;
    SUPPORTED_COMMAND.add("6.0" + ":" + USXml.DEL_RES_GROUP) ;
    SUPPORTED_COMMAND.add("6.0" + ":" + USXml.GET_RES_GROUP) ;
    SUPPORTED_COMMAND.add("6.0" + ":" + USXml.GET_RES_GROUPS) ;
    SUPPORTED_COMMAND.add("6.0" + ":" + USXml.ASSIGN_RES_GROUP) ;
    SUPPORTED_COMMAND.add("6.0" + ":" + USXml.ASSIGN_RES_GROUPS) ;
    SUPPORTED_COMMAND.add("6.0" + ":" + USXml.LOCK_ACCOUNTS) ;
    SUPPORTED_COMMAND.add("6.0" + ":" + USXml.GET_CONFIGURATION) ;
    SUPPORTED_COMMAND.add("6.0" + ":" + USXml.CHECK_PASSWORD) ;
    SUPPORTED_COMMAND.add("6.0" + ":" + USXml.SET_PASSWD_CONFIG) ;
    SUPPORTED_COMMAND.add("6.0" + ":" + USXml.SET_LOCK_ACCOUNT_TIMES) ;
    SUPPORTED_COMMAND.add("6.0" + ":" + USXml.SET_SESSION_TIME) ;
    SUPPORTED_COMMAND.add("6.0" + ":" + USXml.GET_AUTHENTICATION_SERVER) ;
    
    // Version 6.1 adds getSystemAccountLock, 22 in all. Every command the remote switch sends
    // except getVersion is listed here, so a failed reply reporting version 6.1 is treated as
    // unsupported only for getVersion.
    SUPPORTED_COMMAND.add("6.1" + ":" + USXml.AUTHENTICATE) ;
    SUPPORTED_COMMAND.add("6.1" + ":" + USXml.ADD_ACCOUNT) ;
    SUPPORTED_COMMAND.add("6.1" + ":" + USXml.MOD_ACCOUNT) ;
    SUPPORTED_COMMAND.add("6.1" + ":" + USXml.OVERWRITE_ACCOUNT) ;
    SUPPORTED_COMMAND.add("6.1" + ":" + USXml.DEL_ACCOUNT) ;
    SUPPORTED_COMMAND.add("6.1" + ":" + USXml.GET_ACCOUNT) ;
    SUPPORTED_COMMAND.add("6.1" + ":" + USXml.GET_ACCOUNTS) ;
    SUPPORTED_COMMAND.add("6.1" + ":" + USXml.ADD_RES_GROUP) ;
    SUPPORTED_COMMAND.add("6.1" + ":" + USXml.MOD_RES_GROUP) ;
    SUPPORTED_COMMAND.add("6.1" + ":" + USXml.DEL_RES_GROUP) ;
    SUPPORTED_COMMAND.add("6.1" + ":" + USXml.GET_RES_GROUP) ;
    SUPPORTED_COMMAND.add("6.1" + ":" + USXml.GET_RES_GROUPS) ;
    SUPPORTED_COMMAND.add("6.1" + ":" + USXml.ASSIGN_RES_GROUP) ;
    SUPPORTED_COMMAND.add("6.1" + ":" + USXml.ASSIGN_RES_GROUPS) ;
    SUPPORTED_COMMAND.add("6.1" + ":" + USXml.LOCK_ACCOUNTS) ;
    SUPPORTED_COMMAND.add("6.1" + ":" + USXml.GET_CONFIGURATION) ;
    SUPPORTED_COMMAND.add("6.1" + ":" + USXml.CHECK_PASSWORD) ;
    SUPPORTED_COMMAND.add("6.1" + ":" + USXml.SET_PASSWD_CONFIG) ;
    SUPPORTED_COMMAND.add("6.1" + ":" + USXml.SET_LOCK_ACCOUNT_TIMES) ;
    SUPPORTED_COMMAND.add("6.1" + ":" + USXml.SET_SESSION_TIME) ;
// External authentication
    SUPPORTED_COMMAND.add("6.1" + ":" + USXml.GET_AUTHENTICATION_SERVER) ;
// Changing lock mode
    SUPPORTED_COMMAND.add("6.1" + ":" + USXml.GET_SYSTEM_ACCOUNT_LOCK) ;
    
  }
}
