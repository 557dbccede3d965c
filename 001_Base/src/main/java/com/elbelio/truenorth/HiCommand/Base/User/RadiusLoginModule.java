/*
 * Authenticates a user against configured RADIUS servers, trying each in order until one answers.
 * For each server it builds a PAP or CHAP access request from the UTF-8 encoded credentials, sends
 * it through AccessRequestHandler, and treats an Access-Accept as success and any other reply as a
 * final rejection. Servers that cannot be reached are skipped, and a static initializer routes the
 * RADIUS library's logging into this module's logger.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

import com.elbelio.truenorth.HiCommand.Base.radius.AccessRequestHandler;
import com.elbelio.truenorth.HiCommand.Base.radius.AccessRequestPacket;
import com.elbelio.truenorth.HiCommand.Base.radius.ChapRequest;
import com.elbelio.truenorth.HiCommand.Base.radius.PapRequest;
import com.elbelio.truenorth.HiCommand.Base.radius.RadiusContext;
import com.elbelio.truenorth.HiCommand.Base.radius.RadiusException;
import com.elbelio.truenorth.HiCommand.Base.radius.RadiusLogger;
import com.elbelio.truenorth.HiCommand.Base.radius.RadiusPacket;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class RadiusLoginModule implements LoginModule {
	private static USUserLogger logger = new USUserLogger(RadiusLoginModule.class);
	private static USUserAuditLogger auditLogger = new USUserAuditLogger();

	private static final String DEFAULT_ENCODING = "utf-8";
	private String userId;
	private String password;
	private RadiusConfiguration[] radConfs = null;

    static {
        // Runs once when the class loads and sets a shared logger on RadiusContext; the overload
        // chosen depends on which of args and eh are null.
        RadiusContext.setLogger(new RadiusLogger() {
            public void put(String cls, String method, String msgid, Object[] args) {
                logger.put(cls, method, "    ", msgid, args);
            }
            public void putException(String cls, String method,
                                     String msgid, Object[] args, Throwable eh) {
                if (args == null && eh == null) {
                    logger.putException(cls, method, msgid);
                } else if (args == null && eh != null) {
                    logger.putException(cls, method, msgid, eh);
                } else if (args != null && eh == null) {
                    logger.putException(cls, method, msgid, args);
                } else {
                    logger.putException(cls, method, msgid, args, eh);
                }
            }
        });
    }

	public RadiusLoginModule(String userId, String password, RadiusConfiguration[] conf) {
		this.userId  = userId;
		this.password = password;
		// Null falls back to the servers from a fresh ExternalAuthenticationConfiguration.
		if (conf == null) {
			ExternalAuthenticationConfiguration extconf = new ExternalAuthenticationConfiguration();
			radConfs = extconf.getRadiusConfigurations();
		} else {
			radConfs = conf;
		}
	}

	public RadiusLoginModule(String userId, String password) {
		this(userId, password, null);
	}

	private static final String AUTH = "authenticate";

	//
	// LoginModule <--implements---- RadiusLoginModule
	// RadiusLoginModule().authenticate()
	//
	// ログインIDとパスワードからユーザの認証を行ない
	// 認証に成功したらHcmdsUserAccountインスタンスを返却する。
	//
	// 1、どこかのサーバで認証がとれれば認証成功
	// 2、サーバに認証を拒否されたら認証失敗
	// 3、全てのサーバと通信できなければ接続失敗
	public HcmdsUserAccount authenticate()
	throws HcmdsAuthenticationException,
			HcmdsExAuthCommunicationException {
		// A missing user ID or password fails as a communication error with an empty message,
		// before any server is contacted.
		if(!((userId != null) && (password != null))) {
			throw new HcmdsExAuthCommunicationException("");
		}
		if (radConfs == null) {
			String errMsg = logger.putException(AUTH, "KAPM02426-E");
			throw new HcmdsExAuthCommunicationException(errMsg);
		}
		byte[] uid  = null;
		byte[] pass = null;
		try {
			// UTF-8 is tried first; the catch uses the platform default charset.
			uid =  userId.getBytes(DEFAULT_ENCODING);
		} catch (UnsupportedEncodingException e) {
			uid = userId.getBytes();
		}
		try {
			pass =  password.getBytes(DEFAULT_ENCODING);
		} catch (UnsupportedEncodingException e) {
			pass = password.getBytes();
		}
		int i;
		for (i = 0; i < radConfs.length; i++) {
			RadiusConfiguration conf = radConfs[i];
			// Any nonzero code, not only an illegal-configuration one, skips this server and logs
			// KAPM02426-E.
			if (conf.getServerErrCode() != 0) {
				logger.putException(AUTH, "KAPM02426-E");
				continue;
			}
			String protocol = conf.getProtocol();
			String host = conf.getHost();
			int port = conf.getPort();
			int timeout = conf.getTimeout();
			int retry = conf.getRetry();
			byte[] secret = conf.getSecret();
			Map attributes = conf.getAttributes();
			AccessRequestPacket ap = null;

			// Case-sensitive: only exactly PAP selects PAP; any other value, including pap, builds
			// a CHAP request, which is not given the shared secret.
			if (protocol.equals("PAP")) {
				ap = PapRequest.create(uid, pass, secret, attributes);
			} else {
				ap = ChapRequest.create(uid, pass, attributes);
			}
			try{
				Object[] tempArgs1 = { ap.toString() };
				logger.put(AUTH, "KAPM02428-I", tempArgs1);
				RadiusPacket packet =
					new AccessRequestHandler(protocol, host, port, timeout, retry, secret).send(ap);
				Object[] tempArgs2 = { packet.toString() };
				logger.put(AUTH, "KAPM02429-I", tempArgs2);
				Object[] tempArgs3 = { userId, host, String.valueOf(port), protocol };
				Object[] auditData = { "RADIUS",
				                       host };

				// 2: Access-Accept
				if (packet.getCode() == 2) {
					logger.put(AUTH, "KAPM02414-I", tempArgs3);
					auditLogger.putAuditLoginSuccess("RADIUS", userId
					        , "KAPM02450-I", auditData);
					// break leaves i below radConfs.length, which is how the check after the loop
					// tells success from exhaustion.
					break;
				}
				// Any reply other than Access-Accept is a rejection that ends the search; it is
				// not tried on other servers.
				String errMsg = logger.put(AUTH, "KAPM02410-W", tempArgs3);
				auditLogger.putAuditLoginFailed("RADIUS", userId
				        , "KAPM02451-W", auditData);
				throw new HcmdsAuthenticationException(errMsg);
			}catch(RadiusException e) {
				// 次のサーバを検索する
			}
		}
		// True when every server was skipped or unreachable, including an empty list.
		if(i == radConfs.length) {
			String message = logger.getMessage("KAPM02416-E");
			throw new HcmdsExAuthCommunicationException(message);
		}
		// The account carries only the login ID; nothing else comes from the RADIUS reply.
		HcmdsUserAccount account = new HcmdsUserAccount();
		account.setLoginId(userId);
		return account;
	}
}
