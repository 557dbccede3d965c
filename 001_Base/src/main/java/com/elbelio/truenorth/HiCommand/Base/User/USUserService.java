/*
 * Routes user-management requests, named by the integer method codes declared here, to either the
 * local or the remote implementation. A caller gets an instance with getInstance, which fixes the
 * mode once. It then calls execute with a method code and a USDataObject carrying credentials and
 * payload, and receives that implementation's result.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

//--- User Service
//---    
class USUserService {
  /**
   * Method codes shared with USUserServiceRemote, whose switch maps each one to a protocol command
   * and a request body; a code missing from that switch is rejected before any request is sent.
   */
  final static int GET_VERSION                = 0;
  final static int AUTHENTICATE               = 10;
  final static int GET_USER                   = 20;
  final static int GET_USERS                  = 30;
  final static int GET_USERS_RESGROUP         = 40;
  final static int GET_USERS_APP              = 41;
  final static int ADD_USER                   = 50;
  final static int DELETE_USER                = 60;
  final static int MODIFY_USER                = 70;
  final static int OVERWRITE_USER             = 71;
  final static int GET_RESGROUP               = 80;
  final static int GET_RESGROUP_NAME          = 81;
  final static int GET_RESGROUPS              = 90;
  final static int GET_RESGROUPS_USER         = 100;
  final static int ADD_RESGROUP               = 110;
  final static int DELETE_RESGROUP            = 120;
  final static int MODIFY_RESGROUP            = 130;
  final static int ASSIGN_RESGROUPS_TO_USER   = 140;
  final static int ASSIGN_RESGROUP_TO_USERS   = 150;
  final static int GET_CONFIGURATION          = 160;
  final static int LOCK_USERS                 = 170;
  final static int CHECK_PASSWORD             = 180;
  final static int SET_PASSWORD_CONFIG        = 190;
  final static int SET_LOCK_USERS             = 200;
  final static int SET_SESSION_TIME           = 210;
  final static int GET_AUTH_SERVER_TYPE       = 220;
  final static int GET_SYSTEM_ACCOUNT_LOCK_MODE   = 230;
  //
  private static USUserLogger logger = new USUserLogger("USUserService");
  //
  private boolean isLocalMode = false;
  //-------------------------------------------------------------------------
  // Constructor
  private USUserService(boolean isLocal) {
    this.isLocalMode = isLocal;
  }

  //-------------------------------------------------------------------------
  // get own instance
  static USUserService getInstance(boolean isLocal) {
    // Creates a new object on every call rather than sharing one, so each caller's local or remote
    // choice stays with its own instance.
    return new USUserService(isLocal);
  }

  //-------------------------------------------------------------------------
  // to dispatch to local or remote.
  USDataObject execute(int method, USDataObject acc)
    throws HbaseRepositoryUnavailableException,
      HcmdsIOException, HcmdsNotFoundException,
      HcmdsAlreadyExistException, HcmdsExAuthCommunicationException, HcmdsUserManagementException {

    // The mode fixed at construction picks the implementation, and the method code and data object
    // are passed through unchanged.
    if (this.isLocalMode) {
      return USUserServiceLocal.getInstance().execute(method, acc);
    } else {
      return USUserServiceRemote.getInstance().execute(method, acc);
    }
  }

}
