/*
 * Authenticates a login request and returns a subject limited to the requesting application.
 * execute resolves the caller either from an existing session, given as a token or as an HPSIM
 * token inside the Basic password, or by Basic login through HSUserCache and HSLoginContext. For a
 * non-empty application name it then narrows the subject's permissions and resource groups to that
 * application, or hands the subject to HSPrivilegeMapper for applications outside user management.
 * When the request version is not "1.0" and no session was found, a new session is created that
 * holds the unfiltered subject under KEY_SUBJECT.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoServer;

import com.elbelio.truenorth.HiCommand.Base.Common.Base64;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSAuthorizationException;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSPermission;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSPrivilegeMapper;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSRepository0500;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSSOServletException;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSSession;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSSubject;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOPermission;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOResourceGroup;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOSubject;
import com.elbelio.truenorth.HiCommand.Base.Logger.AuditLogManager;

import java.util.ArrayList;
import java.util.Set;

/**
 *
 * Login메쏘드의 실행부
 *
 *
 */
class HSLogin {
	private static final String cName = "HSLogin";

	private static final String TOKEN = "token";
	private static final String HDVM = "DeviceManager";
	private static final String PEER = "Peer";
	/**
	 * Session attribute key for the unfiltered subject; execute stores the full subject there but
	 * returns a filtered copy.
	 */
	public static final String KEY_SUBJECT = "HssoServerSubject";

	/**
	 * Needs req.authType, req.authData and req.version to be non-null, because each is
	 * dereferenced without a check. Failures are thrown with status strings 403, 401 or 506.
	 */
	public static HSSubject execute(HSRequest req) throws HSSOServletException {
		final String mName = "execute";

		HssoServer.out.putBegin(cName, mName, "KAPM01021-I");

		String appName = req.appName;

		// message arguments, reused for several messages
		String[] msgArgs = new String[2];
		msgArgs[0] = appName;
		HssoServer.out.putTest(cName, mName, "KAPM01164-I", msgArgs);

		HSSubject sub = null;

		HSRepository0500 rep = null;

		// Reuses a registered audit logger if there is one, otherwise creates its own.
		AuditLogManager auditLog  = AuditLogManager.getInstance("UserManagement") ;
		if (null == auditLog) {
			auditLog  = new AuditLogManager("UserManagement", "UserManagement", "HBase-SSO") ;
		}
		// A null application name is rejected with 403, but an empty one is accepted and skips all
		// filtering below.
		if (null == appName) {
			msgArgs[0] = " no application name";
			HssoServer.out.putException(cName,mName,"KAPM01046-E", msgArgs);
			throw new HSSOServletException("403",
					HssoServer.out.get("KAPM01046-E", msgArgs));
		}

		HSSession session = null;
		String userName = null;
		String plainUserName = null;
		StringBuffer log = null;

		boolean isTokenAuth = req.authType.equals(TOKEN);
		// authData is decoded even for token requests, because the HPSIM check below needs the
		// decoded password.
		String basicAuthData = Base64.decode(req.authData);
		// The limit of 2 splits only at the first colon, so "alice:a:b" gives user "alice" and
		// password "a:b".
		String[] userAndPass = basicAuthData.split(":", 2);
		boolean isHpsimBasicAuth = (userAndPass.length >= 2)
									&& (userAndPass[1].startsWith(" HPSIM "));

		if (isTokenAuth || isHpsimBasicAuth) {
			// Token認証 または HPSIMのBasic認証の場合
			HssoServer.out.putAll(cName,mName,"KAPM01054-I");

			rep = new HSRepository0500(false);

			String tokenStr;
			// HPSIMの場合はパスワード部が " HPSIM トークン文字列" なので...
			if (isHpsimBasicAuth) {
				// For example, the password " HPSIM abc" yields the token "abc".
				tokenStr = userAndPass[1].substring(" HPSIM ".length());
			} else {
				tokenStr = req.authData;
			}

			session = HSSession.getSession(tokenStr);
			if (session == null) {
				// セッションIDは不正です。
				msgArgs[0] = req.authData;
				HssoServer.out.putException(cName,mName,"KAPM01059-E", msgArgs);
				throw new HSSOServletException("401",
						HssoServer.out.get("HSSE01059-E"));
			}
			HssoServer.out.putAll(cName,mName,"KAPM01060-I");
			// The subject was stored under KEY_SUBJECT when the session was created further down
			// in this method.
			sub = (HSSubject) session.getAttribute(KEY_SUBJECT);
			if (sub == null) {
				HssoServer.out.putException(cName,mName,"KAPM01119-E");
				throw new HSSOServletException("401",
						HssoServer.out.get("KAPM01119-E"));
			}
		} else {
			// Basic認証
			rep = new HSRepository0500(true);
			// ユーザキャッシュ
			sub = HSUserCache.get(req.authData);
			// The cache key is the raw authData, so repeated identical credentials skip the login.
			// A fresh login result is cached for later calls.
			if (sub == null) {
				msgArgs[0] = userAndPass[0];
				HssoServer.out.putAll(cName,mName,"KAPM01076-I",msgArgs);
				HSLoginContext lc = new HSLoginContext(userAndPass[0],
						(userAndPass.length >= 2) ? userAndPass[1] : "", appName);
				HSSOSubject tmpSub = lc.login();
				sub = new HSSubject();
				sub.setHSSOSubject(tmpSub);
				sub.setBasicAuth(req.authData);
				HssoServer.out.putTest(cName,mName,"KAPM01080-I");
				HssoServer.out.putAll(cName,mName,"KAPM01197-I");
				HSUserCache.put(req.authData, sub);
			} else {
				// User information was acquired from the cache.
				HssoServer.out.putTest(cName,mName,"KAPM01111-I");
			}
		}

		userName = sub.getHSSOSubject().getUserName();
		plainUserName = sub.getHSSOSubject().getPlainUserName();
		final HSSubject ret;
		// アプリ名が無い場合処理しない
		if (appName.length() == 0) {
			ret = sub;
		} else {
			// The application must be registered before any filtering is done.
			rep.checkRegistered(appName);

			final HSSOSubject retSub;
			HSSOSubject wksub = sub.getHSSOSubject();

			try {
				if (rep.isNotUserMgtSupported(appName)) {
					// ユーザ管理外アプリの場合
					retSub = HSPrivilegeMapper.filter(wksub, appName);
				} else {
					// DefaultApplication
					retSub = cloneProfile(wksub);
					retSub.setDefaultApplication(appName);

					HSSOPermission perms = wksub.getHSSOPermission();
					// A missing permission object is replaced by an empty HSPermission so that
					// getRole and getRights can still be called.
					if (perms == null) {
						perms = new HSPermission();
					}

					HSPermission rptperm = new HSPermission();

					String srole = perms.getRole(appName);
					Set rights = perms.getRights(appName);

					// Access is refused only when there is no role and also no rights. A role
					// without rights, or rights without a role, both pass.
					if (srole == null) {
						if (rights == null || rights.size() == 0) {
							throw new HSAuthorizationException();
						}
					}
					rptperm.setRole(appName, srole);
					rptperm.setRights(appName, rights);

					retSub.setHSSOPermission(rptperm);

					HSSOResourceGroup[] src = wksub.getHSSOResourceGroups();
					ArrayList dstList = new ArrayList();
					// Only resource groups whose application type equals appName are kept.
					for (int i = 0; i < src.length; i++){
						if (src[i].getApplicationType().equals(appName)) {
							dstList.add(src[i]);
						}
					}

					HSSOResourceGroup[] dst = new HSSOResourceGroup[dstList.size()];
					dstList.toArray(dst);

					retSub.setHSSOResourceGroups(dst);

				}
			} catch (HSAuthorizationException e) {
				// In this method a session exists here only on the token paths. So only an HPSIM
				// Basic login has its session invalidated, and a plain token session survives.
				if (!req.authType.equals(TOKEN) && session != null) {
					// セッションを無効にする。
					// The session will be invalidated.
					HSSession.invalidate(session.getId());
				}

				String[] failArgs = new String[]{ userName, appName };
				HssoServer.out.putException(cName,mName,"KAPM01095-E", failArgs );

				// Two audit records are written, the failure message and the reason, each after a
				// fixed comma-separated prefix.
				log = new StringBuffer(",,,,,,,,,,,BasicLog,,,");
				StringBuffer reasonLog = new StringBuffer(",,,,,,,,,,,BasicLog,,,");
				log.append('"');
				log.append(HssoServer.out.get("KAPM01095-E", failArgs));
				log.append('"');
				reasonLog.append('"');
				reasonLog.append(HssoServer.out.get("KAPM01125-E"));
				reasonLog.append('"');
				auditLog.putTrace(4, null, null, "Authentication", "Failed", "uid="+userName, "KAPM01095-E",log.toString());
				auditLog.putTrace(4, null, null, "Authentication", "Failed", "uid="+userName, "KAPM01125-E",reasonLog.toString());
				throw new HSSOServletException("506", HssoServer.out.get("HSSE01095-E", failArgs));
			}
			// セッションにセットされたオブジェクトのコピーを返す
			HSSubject tmp = new HSSubject();
			// The copy carries the filtered subject, while the session and the cache keep sub
			// unchanged apart from its session id.
			tmp.setBasicAuth(sub.getBasicAuth());
			tmp.setHSSOSubject(retSub);

			ret = tmp;
		}

		// バージョン1.0以外でsessionが無い場合はsessionを作成する
		if (!req.version.equals("1.0") && session == null) {
			HssoServer.out.putAll(cName,mName,"KAPM01077-I");

			session = HSSession.createSession(plainUserName);
			msgArgs[0] = session.getId();
			HssoServer.out.putMsg(cName,mName,"KAPM01084-I", msgArgs);
			// sub may be the same object held in HSUserCache, so the new session id also shows on
			// later cache hits.
			sub.setSessionId(session.getId());
			session.setAttribute(KEY_SUBJECT, sub);

			// The default timeout is set again each time a session is created here.
			HSSession.setDefaultTimeout(HssoServer.HSSO_SESSION_TIMEOUT);

			log = new StringBuffer(",,,,,,,,,,,BasicLog,,,");
			log.append('"');
			log.append(HssoServer.out.get("KAPM01124-I"));
			log.append('"');
			auditLog.putTrace(6, null, null, "Authentication", "Success", "uid="+userName, "KAPM01124-I", log.toString());
		}

		// For version "1.0" Basic logins no session is created, so this copies whatever session id
		// sub already carries, which may be null.
		ret.setSessionId(sub.getSessionId());
		ret.appType = appName;

		HssoServer.out.putEnd(cName,mName,"KAPM01022-I");

		return ret;
	}

	/**
	 * Copies only the identity fields. Permissions, resource groups and the default application
	 * are left for the caller to set, and the login id is taken from getUserName.
	 */
	private static HSSOSubject cloneProfile(HSSOSubject sub) {
		HSSOSubject newSub = new HSSOSubject();

		newSub.setLoginId(sub.getUserName());
		newSub.setPlainUserName(sub.getPlainUserName());
		newSub.setUserNumber(sub.getUserNumber());
		newSub.setFullName(sub.getFullName());
		newSub.setEmail(sub.getEmail());
		newSub.setDescription(sub.getDescription());
		newSub.setAuthServer(sub.getAuthServer());
		return newSub;
	}

}
