/*
 * Authenticates a user against the configured LDAP servers in order, running each bind on a
 * separate daemon thread so that an unresponsive server can be abandoned after a bounded wait. The
 * no-argument authenticate walks the server list and decides, from the exception type, whether to
 * try the next server or stop; authenticate(LdapConfiguration) runs the per-server timeout and
 * retry loop. When no server succeeds, the error codes left on the configurations choose which
 * exception is reported. The last worker thread's server response is kept for callers through
 * getResponseLdapServerInformation.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

import com.elbelio.truenorth.HiCommand.Base.Common.hcmdsProperties;

import javax.naming.directory.Attributes;

public class LdapLoginModule implements LoginModule {
	private static USUserLogger logger = new USUserLogger("LdapLoginModule");

	/**
	 * Replaced on every authenticate call with the current server list.
	 */
	LdapConfiguration[]	_ldapConfAry		= null;
	private String userId;
	private String password;
	private ExternalAuthenticationConfiguration conf;
	private Attributes _ldapServerInformation = null;

	public LdapLoginModule(String userId, String password, ExternalAuthenticationConfiguration conf) {
		this.userId = userId;
		this.password = password;
		if (conf == null) {
			this.conf = new ExternalAuthenticationConfiguration();
		} else {
			this.conf = conf;
		}
	}

	public LdapLoginModule(String userId, String password) {
	  this(userId, password, null);
	}

	public HcmdsUserAccount authenticate() throws HcmdsAuthenticationException, HcmdsExAuthCommunicationException, HcmdsExternalAuthenticationServerException {
	  int maxErrCode = 0;
	  _ldapConfAry = conf.getLdapConfigurations();
	  if(_ldapConfAry == null) {
	    logger.putException("execute", "KAPM02426-E");
	    throw new HcmdsExAuthCommunicationException(logger.getMessage("KAPM02426-E"));
	  }
    HcmdsUserAccount account = null;
    USUserAuditLogger auditLogger = new USUserAuditLogger();
	  // Servers are tried in array order; the local conf below shadows the field of the same name.
	  for (int j = 0; j < _ldapConfAry.length; j++) {
	    LdapConfiguration conf = _ldapConfAry[j];
	    try {
        account = authenticate(conf);
        Object[] auditData = { "LDAP",
                               conf.getHost() };
        auditLogger.putAuditLoginSuccess("LDAP", userId
                , "KAPM02450-I", auditData);
        return account;
	    } catch(HcmdsExAuthCommunicationException e) {
        continue;
      } catch(HcmdsExAuthBindSearchUserException e) {
        continue;
      } catch(HcmdsExAuthSearchDNException e) {
        if(e.getErrorCode() == 1) {
            //エラーコード1の場合は処理中止.
            Object[] args = new Object[] {userId,
                conf.getHost(),
                conf.getPort(),
                conf.getProtocol() };
            throw new HcmdsAuthenticationException(logger.getMessage("KAPM02411-W", args));
        }else {
            //それ以外の場合は次のサーバを検索する.
          continue;
        }
      } catch(HcmdsExternalAuthenticationServerException e) {
        continue;
      } catch(HcmdsAuthenticationException e) {
        // A rejected login ends the loop without trying further servers, unlike the communication,
        // search-user and server failures above.
        Object[] auditData = { "LDAP",
                               conf.getHost() };
        auditLogger.putAuditLoginFailed("LDAP", userId
                , "KAPM02451-W", auditData);
        throw e;
      }
	  }
    // Reached only when no server succeeded or stopped the search; an empty list leaves maxErrCode
    // at 0. Example: codes 20, 0 and 50 give 50, reported as a communication error.
    for(int k = 0; k < _ldapConfAry.length; k++) {
      int errCode = _ldapConfAry[k].getServerErrCode();
      if(maxErrCode < errCode )
        maxErrCode = errCode;
    }
    // The codes are whatever each configuration holds after its attempts; this class itself
    // records only EX_AUTH_COMMUNICATE_ERR, on timeout.
    if(maxErrCode == LdapConfiguration.EX_AUTH_SERVER_ERR) {
      throw new HcmdsExternalAuthenticationServerException(logger.getMessage("KAPM02424-E"));
    }else {
      String[] args = { String.valueOf(maxErrCode) };
      throw new HcmdsExAuthCommunicationException(logger.getMessage("KAPM02409-E", args));
    }
	}

  public HcmdsUserAccount authenticate(LdapConfiguration conf)
      throws HcmdsExternalAuthenticationServerException,
             HcmdsExAuthCommunicationException,
             HcmdsAuthenticationException,
             HcmdsExAuthBindSearchUserException,
             HcmdsExAuthSearchDNException {
    // count starts at -1 so the first failure makes it 0; with retryTimes 2 the loop makes at most
    // three attempts and sleeps only between them.
    int count = -1;
    HcmdsExAuthCommunicationException occured = null;
    HcmdsUserAccount account = null;
    int retryInterval = conf.getRetryInterval();  //リトライ間隔(秒)
    int retryTimes = conf.getRetryTimes();        //リトライ回数

    do {
      // Checked on every pass, so a configuration marked illegal fails without starting a thread.
      if ((conf.getServerErrCode()) == LdapConfiguration.EX_AUTH_ILLEGAL_CONF_ERR) {
        logger.putException("authenticate", "KAPM02426-E");
        throw new HcmdsExAuthCommunicationException(logger.getMessage("KAPM02426-E"));
      }
      LdapLoginModuleThread lmThread       = null;
      try {
        lmThread = new LdapLoginModuleThread(conf, userId, password);
        // Daemon, so a thread still blocked on a server after the wait does not keep the JVM
        // alive; it is left running.
        lmThread.setDaemon(true);
        lmThread.start();
        try {
          int waitTime = conf.getTimeout();
          if (waitTime == 0) {
            lmThread.join(120000);//0 is unlimited, so wait a fixed 120 sec.
          } else {
            int timeoutGap = 3;
            try {
              // Example: timeout 30 with the default gap 3 joins for 33000 ms; a non-numeric
              // property value falls back to 3.
              timeoutGap = Integer.parseInt(hcmdsProperties.getServerInstance().getProperty("HSSO.exauth.timeout.gap", String.valueOf(3)));
            } catch (NumberFormatException nfe) {
              timeoutGap = 3;
            }
            lmThread.join((waitTime + timeoutGap) * 1000);//waitTime + gap sec.
          }
        } catch (InterruptedException ie) {
          //forward to timeout check
        }
        // Still alive means the wait ran out or was interrupted; the code is recorded so the final
        // error selection sees a communication failure.
        if (lmThread.isAlive()) {
          Object[] tempArgs = { conf.getHost(),
                                conf.getPort(),
                                conf.getProtocol() };
          conf.setServerErrCode(LdapConfiguration.EX_AUTH_COMMUNICATE_ERR);
          throw new HcmdsExAuthCommunicationException(logger.getMessage(
              "KAPM02431-E", tempArgs));
        }
        // Rethrows any exception the bind stored; only HcmdsExAuthCommunicationException is caught
        // below and retried, the others leave this method at once.
        account = lmThread.getUserAccount();
        return account;
      }catch (HcmdsExAuthCommunicationException hce) {
        occured = hce;
        count++;
        if(count < retryTimes) {
          try {
            Thread.sleep(retryInterval*1000);
          }catch(InterruptedException ie) {

          }
        }
      }finally {
        if(lmThread != null) {
          // Runs on success, on retry and on thrown exceptions alike; if the thread is still
          // running, its response may not be set yet.
          this.setResponseLdapServerInformation(lmThread.getResponseLdapServerInformation());
          lmThread = null;
        }
      }
    } while(count < retryTimes);
    logger.putException("authenticate", "KAPM02416-E", occured);
    // occured is non-null here, since the loop condition is only reached after at least one
    // communication failure.
    throw occured;
  }

  public Attributes getResponseLdapServerInformation() {
    return _ldapServerInformation;
  }
  public void setResponseLdapServerInformation(Attributes ldapServerInformation) {
    _ldapServerInformation = ldapServerInformation;
  }
}
