/*
 * Sends user-management commands to the user servlet and turns each reply into a result or a typed
 * exception. One instance is built when the class loads, and its constructor resolves the servlet
 * URL into the static primary field that every later request reuses. execute maps a USUserService
 * method code to a command name from USXml and builds an XML body from the data object. It sends
 * both with the caller's credentials through USRequest. A completed reply is returned as is; any
 * other status is checked against USXml.SUPPORTED_COMMAND, and its error code then picks the
 * exception.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

import com.elbelio.truenorth.HiCommand.Base.Common.IPAddrInfo;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.IUAccountUtil;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOAddress;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOUtilities;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

//--- User Service
// Error Code = KAPM022*-* 
//---    
class USUserServiceRemote {
  //
  private static USUserLogger logger = new USUserLogger("USUserServiceRemote");
  //
  private static final String M_EXE = "execute";
  //
  private static USUserServiceRemote inst = new USUserServiceRemote();
  //
  private static URL primary;
  //
  static final String INTERNAL_UID = "hbaspeer";
  //
  static final String INTERNAL_PWD = IUAccountUtil.HBASE_PWD;
  //-------------------------------------------------------------------------
  // Constructor
  private USUserServiceRemote() {
     HSSOAddress addr = HSSOUtilities.getHBASAddress();
     String sProtocol = addr.getProtocol();
     String sAddress = addr.getHostAddress();
     String nPort = addr.getPort();
     String nSSLPort = addr.getSSLPort();        
     try {
          // The last argument is true only when the protocol string equals "https" exactly, so
          // "HTTPS" or any other value counts as false.
          primary = IPAddrInfo.generationURL(
                  sAddress, nPort, nSSLPort, 
                  "/HiCommand/userservlet", 
                  sProtocol.equals("https")? true : false);
      } catch (MalformedURLException e) {
            // On a malformed address, falls back to a fixed http URL on localhost with the same
            // servlet path.
            try {
                primary = new URL("http", "localhost", 23015,
                  "/HiCommand/userservlet");
            } catch (MalformedURLException e1) {
            }
    }    
    
    // Can ignore the exception. If it is outside the following range, it will become an error when processing request.
    
  }

  //-------------------------------------------------------------------------
  // get own instance
  static USUserServiceRemote getInstance() {
    // Returns the single instance created at class load, so all callers share the URL resolved in
    // the constructor.
    return inst;
  }

  //-------------------------------------------------------------------------
  // main
  USDataObject execute(int method, USDataObject acc)
    throws HcmdsAuthenticationException,
    HbaseRepositoryUnavailableException, HcmdsIOException, HcmdsNotFoundException, HcmdsAlreadyExistException,
    HcmdsUserManagementException, HcmdsHeldRepositoryException {
    //
    return execute(method, acc, "6.1");
  }

  //-------------------------------------------------------------------------
  //
  USDataObject execute(int method, USDataObject acc, String version)
    throws HcmdsAuthenticationException,
      HbaseRepositoryUnavailableException, HcmdsIOException, HcmdsNotFoundException, HcmdsAlreadyExistException,
      HcmdsUserManagementException, HcmdsHeldRepositoryException {

    USDataObject retObj = null;

    String password;
    String userID;
    String command;
    XmlBody body = null;

    // The finally block logs the method end on every exit, including each exception thrown below.
    logger.putMethodStart(M_EXE);
    try {
      // Credentials are read before the switch and travel with the request for every command,
      // whatever body is built.
      userID = acc.getAuthUserId();
      password = acc.getAuthPassword();
      //
      switch (method) {
      // Each case picks a command name and a body: a bare XmlBody for commands without payload,
      // otherwise an account, resource-group, application or configuration body.
      case USUserService.GET_VERSION:
        body = new XmlBody();
        command = USXml.GET_VERSION;
        break;
      case USUserService.AUTHENTICATE:
        body = new XmlBody();
        command = USXml.AUTHENTICATE;
        break;
      case USUserService.GET_USER:
        body = new USXmlAccounts0600(acc.getUserAccount());
        command = USXml.GET_ACCOUNT;
        break;
      // GET_USERS, GET_USERS_RESGROUP and GET_USERS_APP all send getAccounts and differ only in
      // the body: empty, a resource group, or an application.
      case USUserService.GET_USERS:
        body = new XmlBody();
        command = USXml.GET_ACCOUNTS;
        break;
      case USUserService.GET_USERS_RESGROUP:
        body = new USXmlResourceGroups(acc.getResourceGroup());
        command = USXml.GET_ACCOUNTS;
        break;
      case USUserService.GET_USERS_APP:
        body = new USXmlApplication(acc.getApplication());
        command = USXml.GET_ACCOUNTS;
        break;
      case USUserService.ADD_USER:
        body = new USXmlAccounts0600(acc.getUserAccount());
        command = USXml.ADD_ACCOUNT;
        break;
      case USUserService.DELETE_USER:
        body = new USXmlAccounts0600(acc.getUserAccount());
        command = USXml.DEL_ACCOUNT;
        break;
      case USUserService.MODIFY_USER:
        body = new USXmlAccounts0600(acc.getUserAccount());
        command = USXml.MOD_ACCOUNT;
        break;
      case USUserService.OVERWRITE_USER:
        body = new USXmlAccounts0600(acc.getUserAccount());
        command = USXml.OVERWRITE_ACCOUNT;
        break;
      case USUserService.GET_RESGROUP:
        body = new USXmlResourceGroups(acc.getResourceGroup());
        command = USXml.GET_RES_GROUP;
        break;
      case USUserService.GET_RESGROUP_NAME:
        body = new USXmlResourceGroups(acc.getResourceGroup());
        command = USXml.GET_RES_GROUP;
        break;
      case USUserService.GET_RESGROUPS:
        body = new XmlBody();
        command = USXml.GET_RES_GROUPS;
        break;
      // Same getResourceGroups command as GET_RESGROUPS, but with the user account in the body.
      case USUserService.GET_RESGROUPS_USER:
        body = new USXmlAccounts0600(acc.getUserAccount());
        command = USXml.GET_RES_GROUPS;
        break;
      case USUserService.ADD_RESGROUP:
        body = new USXmlResourceGroups(acc.getResourceGroup());
        command = USXml.ADD_RES_GROUP;
        break;
      case USUserService.DELETE_RESGROUP:
        body = new USXmlResourceGroups(acc.getResourceGroup());
        command = USXml.DEL_RES_GROUP;
        break;
      case USUserService.MODIFY_RESGROUP:
        body = new USXmlResourceGroups(acc.getResourceGroup());
        command = USXml.MOD_RES_GROUP;
        break;
      // Composite body, appended in order: the account, then the resource groups, then the
      // application.
      case USUserService.ASSIGN_RESGROUPS_TO_USER:
        body = new USXmlAccounts0600(acc.getUserAccount());
        body.append(new USXmlResourceGroups(acc.getResourceGroups()));
        body.append(new USXmlApplication(acc.getApplication()));
        command = USXml.ASSIGN_RES_GROUPS;
        break;
      // The reverse pairing sends several accounts with one resource group as assignResourceGroup,
      // not assignResourceGroups.
      case USUserService.ASSIGN_RESGROUP_TO_USERS:
        body = new USXmlAccounts0600(acc.getUserAccounts());
        body.append(new USXmlResourceGroups(acc.getResourceGroup()));
        command = USXml.ASSIGN_RES_GROUP;
        break;
      case USUserService.GET_CONFIGURATION:
        body = new XmlBody();
        command = USXml.GET_CONFIGURATION;
        break;
      case USUserService.LOCK_USERS:
        body = new USXmlAccounts0600(acc.getUserAccounts());
        command = USXml.LOCK_ACCOUNTS;
        break;
      case USUserService.CHECK_PASSWORD:
        body = new XmlBody();
        command = USXml.CHECK_PASSWORD;
        break;
      // The three configuration setters send the same configuration body and differ only in the
      // command name.
      case USUserService.SET_PASSWORD_CONFIG:
        body = new USXmlConfiguration0550(acc.getConfiguration());
        command = USXml.SET_PASSWD_CONFIG;
        break;
      case USUserService.SET_LOCK_USERS:
        body = new USXmlConfiguration0550(acc.getConfiguration());
        command = USXml.SET_LOCK_ACCOUNT_TIMES;
        break;
      case USUserService.SET_SESSION_TIME:
        body = new USXmlConfiguration0550(acc.getConfiguration());
        command = USXml.SET_SESSION_TIME;
        break;
// External authentication
      case USUserService.GET_AUTH_SERVER_TYPE:
        body = new XmlBody(); 
        command = USXml.GET_AUTHENTICATION_SERVER;
        break;
// Changing lock mode
      case USUserService.GET_SYSTEM_ACCOUNT_LOCK_MODE:
        body = new XmlBody(); 
        command = USXml.GET_SYSTEM_ACCOUNT_LOCK;
        break;
      // An unknown method code fails here with KAPM02223-E before any connection is made.
      default:
        String s = logger.putException(M_EXE, "KAPM02223-E");
        throw new HcmdsUserManagementException(s);
      }
      //
      retObj = null;
      try {
        // The version is the caller's, "6.1" through the two-argument overload. Only this call
        // sits in the inner try, so the exceptions thrown by the status checks below are not
        // rewrapped as I/O errors.
        retObj = new USRequest(primary, version, userID, password, command, body).send();
      } catch (IOException e) {
        String[] s = { primary.getProtocol() + "://" + primary.getHost() + ":" + primary.getPort() };
        String msg = logger.putException(M_EXE, "KAPM02260-E", s, e);
        throw new HcmdsIOException(msg, e);
      } catch (Exception e) {
        // Any other failure while building or sending the request, runtime exceptions included,
        // becomes an HcmdsIOException with KAPM02261-E and keeps the cause.
        String msg = logger.putException(M_EXE, "KAPM02261-E", e);
        throw new HcmdsIOException(msg, e);
      }
      //
      if (!USXml.STATUS_COMPLETED.equals(retObj.getStatus())) {
        // The key uses the reply's version, not the request's. For example, a 5.0 server failing
        // lockAccounts gives "5.0:lockAccounts", which is absent from the set, so the failure is
        // reported as unsupported rather than by its error code. getVersion is listed under no
        // version, so every failed getVersion reply takes this path.
        if (!USXml.SUPPORTED_COMMAND.contains(retObj.getVersion() + ":" + command)) {
          throw new HcmdsUnsupportedCommandException(retObj.getVersion(), command);
        }

        String code = retObj.getErrorCode();
        String detailMsg = retObj.getErrorMessage();

        // Error codes map one to one onto exception types. A code with no branch, FATAL included,
        // ends in the final HcmdsUserManagementException, and each exception carries the server's
        // detail message.
        if (USXml.ERROR_AUTHENTICATION.equals(code)) {
          throw new HcmdsAuthenticationException(detailMsg);
        } else if (USXml.ERROR_AUTHORIZATION.equals(code)) {
          throw new HcmdsAuthorizationException(detailMsg);
        } else if (USXml.ERROR_ILLEGAL_ARG.equals(code)) {
          throw new HcmdsIllegalArgumentException(detailMsg);
        } else if (USXml.ERROR_DB_STOP.equals(code)) {
          throw new HbaseRepositoryUnavailableException(detailMsg);
        } else if (USXml.ERROR_DB_HELD.equals(code)) {
          throw new HcmdsHeldRepositoryException(detailMsg);
        } else if (USXml.ERROR_IO.equals(code)) {
          throw new HcmdsIOException(detailMsg);
        } else if (USXml.ERROR_NOT_FOUND.equals(code)) {
          throw new HcmdsNotFoundException(detailMsg);
        } else if (USXml.ERROR_ALREADY_EXIST.equals(code)) {
          throw new HcmdsAlreadyExistException(detailMsg);
        } else if (USXml.ERROR_AUTH_COMMUNICATION.equals(code)) {
          throw new HcmdsExAuthCommunicationException(detailMsg);          
        } else {
          throw new HcmdsUserManagementException(detailMsg);
        }

      }

      // Reached only when the status is COMPLETED.
      return retObj;
    } finally {
      logger.putMethodEnd(M_EXE);
    }
  }

}
