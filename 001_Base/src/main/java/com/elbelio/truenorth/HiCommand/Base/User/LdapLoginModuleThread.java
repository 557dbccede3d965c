/*
 * Runs one LDAP bind on its own thread so the caller can wait on it with join and give up after a
 * timeout. run stores either the resulting account or the exception, and always captures the
 * server response; getUserAccount then hands the outcome back on the caller's thread, rethrowing a
 * stored exception. The getters are meant to be read after join returns.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

import javax.naming.directory.Attributes;

public class LdapLoginModuleThread extends Thread{
    //LDAP認証サーバ
    private LdapConfiguration  _ldapConf = null;
    private String          _userId       = null;
    private String          _password    = null;

    //認証したHcmdsUserAccountオブジェクトを格納する領域
    HcmdsUserAccount      _account      = null;

    //認証処理途中で発生した例外を格納する領域
    private Exception     _exception   = null;

    //認証処理途中のサーバ応答をセットする領域
    private Attributes  _ldapServerInformation = null;

    public LdapLoginModuleThread(LdapConfiguration conf, String userId, String password){
        //専用ThreadGroupの指定
        super(new ThreadGroup("LDAP-ThreadGroup"), "LDAP-Thread");
        this._ldapConf = conf;
        this._userId = userId;
        this._password = password;
        this._account = null;
        this._exception = null;
    }

    public void run() {
        LdapBind ldapBind = new LdapBind();
        try {
            _account = ldapBind.execute(_ldapConf,_userId,_password);
        } catch (Exception ex){
          // Catches everything, including unchecked exceptions, so no failure escapes the thread
          // and each is reported through getUserAccount instead.
          _exception = ex;
        } finally {
          setResponseLdapServerInformation(ldapBind.getResponseLdapServerInformation());
        }
    }

    //処理結果のHcmdsUserAccountオブジェクトを返す
    public  HcmdsUserAccount getUserAccount()
        throws HcmdsExternalAuthenticationServerException,
               HcmdsExAuthCommunicationException,
               HcmdsAuthenticationException,
               HcmdsExAuthBindSearchUserException,
               HcmdsExAuthSearchDNException {
      // Rethrows a stored exception as its checked type; an unchecked one is handed on as a server
      // error.
      if(_exception != null) {
        if( _exception instanceof HcmdsAuthenticationException) {
          throw (HcmdsAuthenticationException)_exception;
        }else if( _exception instanceof HcmdsExAuthCommunicationException) {
          throw (HcmdsExAuthCommunicationException)_exception;
        }else if( _exception instanceof HcmdsExAuthBindSearchUserException) {
          throw (HcmdsExAuthBindSearchUserException)_exception;
        }else if( _exception instanceof HcmdsExAuthSearchDNException) {
          throw (HcmdsExAuthSearchDNException)_exception;
        }else if( _exception instanceof HcmdsExternalAuthenticationServerException) {
          throw (HcmdsExternalAuthenticationServerException)_exception;
        }else {
          // The login module treats this like any server exception and moves on to the next
          // configured server.
          throw new HcmdsExternalAuthenticationServerException(_exception.toString(), _exception);
        }
      }else {
        // Null if called before run has finished.
        return _account;
      }
    }

    public Attributes getResponseLdapServerInformation() {
      return _ldapServerInformation;
    }
    public void setResponseLdapServerInformation(Attributes ldapServerInformation) {
      _ldapServerInformation = ldapServerInformation;
    }
}
