/*
 * Serves single sign-on commands two ways: as an HTTP servlet answering form posts with a
 * Properties document, and in-process through the HSService0300Local methods. init must run first:
 * it loads the login module named in the server properties, sets the session timeout, prepares the
 * privilege mapper and only then switches HSSOContext to local mode. Both _module and
 * HSSO_SESSION_TIMEOUT are static, set by init and read by every command. doPost checks the
 * version, dispatches through execute and turns any HSException or RuntimeException into a FAILED
 * status with an error code, clearing HSUserCache on HSException.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoServer;

import com.elbelio.truenorth.HiCommand.Base.Common.Base64;
import com.elbelio.truenorth.HiCommand.Base.Common.hcmdsProperties;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSException;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSPrivilegeMapper;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSRepository0500;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSRepositoryUtil;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSSOAuthenticationModule;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSSOServletException;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSService0300Local;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSSession;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSSubject;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HssoLogger;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.CommonUtilities;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOAuthenticationException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOContext;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOGroup;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOIllegalArgumentException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOPermission;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOResourceGroup;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOSubject;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOToken;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOUtilities;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.ResponseMessage;
import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseMessageManager;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMClient;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMInstance;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMObjectPath;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The HSSO servlet: answers the commands of ServerConnection (form fields version, command,
 * authType, credential, arg...) with the properties that ResponseMessage reads. When it starts it
 * reads init.conf (HSSO.login.module: the login module's class; HSSO.session.timeout: seconds),
 * and switches HSSOContext in this process to local mode, which calls the same commands through
 * HSService0300Local.
 */
public class HssoServer extends HttpServlet implements HSService0300Local
{
    /**
     * Class name passed to every logger call.
     */
    private static final String cName = "HssoServer";
    public static final HbaseMessageManager out = HssoLogger.out;

    /** seconds an HSSO session lives unused */
    static int HSSO_SESSION_TIMEOUT = 3600;

    /**
     * Static, so it is shared by all instances and the in-process calls; it stays null until init
     * has loaded it, which destroy checks.
     */
    private static HSSOAuthenticationModule _module = null;

    /**
     * CIM class whose instances putAccessPoints lists as registered applications.
     */
    private static final String CLASS_APPLICATION = "TNB_ApplicationList";

    public void init() throws ServletException
    {
        out.putAll(cName, "init", "KAPM01150-I");
        hcmdsProperties conf = hcmdsProperties.getServerInstance();
        String moduleClass = conf.getProperty("HSSO.login.module");
        // The default is the current value as text, so a missing property parses back to the same
        // number.
        String timeout = conf.getProperty("HSSO.session.timeout", String.valueOf(HSSO_SESSION_TIMEOUT));
        try {
            // trim lets " 1800 " parse; on bad text such as "abc" the error is only logged and the
            // earlier value (3600 on first start) is kept.
            HSSO_SESSION_TIMEOUT = Integer.parseInt(timeout.trim());
        } catch (NumberFormatException e) {
            out.putException(cName, "init", "KAPM01061-E", new Object[] { "HSSO.session.timeout" });
        }
        out.putAll(cName, "init", "KAPM01123-I", new Object[] { String.valueOf(HSSO_SESSION_TIMEOUT) });
        // Without a login module no command can run, so the servlet refuses to start.
        if (moduleClass == null) {
            out.putException(cName, "init", "KAPM01062-E", new Object[] { "HSSO.login.module" });
            out.putException(cName, "init", "KAPM00091-E");
            throw new ServletException(out.get("KAPM01062-E", new Object[] { "HSSO.login.module" }));
        }
        try {
            out.putAll(cName, "init", "KAPM01093-I", new Object[] { moduleClass });
            // Needs a no-argument constructor; class-not-found, a wrong type or a failing
            // initialize all end in the catch below.
            _module = (HSSOAuthenticationModule) Class.forName(moduleClass).getDeclaredConstructor().newInstance();
            _module.initialize();
        } catch (Exception e) {
            out.putException(cName, "init", "KAPM01089-E", new Object[] { moduleClass }, e);
            out.putException(cName, "init", "KAPM00091-E");
            throw new ServletException(out.get("KAPM01089-E", new Object[] { moduleClass }), e);
        }
        // Local mode is switched on last, so in-process callers reach this class only once the
        // module and timeout are set.
        HSSession.setDefaultTimeout(HSSO_SESSION_TIMEOUT);
        HSPrivilegeMapper.init();
        HSSOContext.setLocalMode(HssoServer.class);
        out.putMsg(cName, "init", "KAPM00090-I");
    }

    public void destroy()
    {
        // Local mode is switched off before the module is destroyed, so HSSOContext stops routing
        // calls here first.
        HSSOContext.setLocalMode(null);
        try {
            if (_module != null)
                _module.destroy();
        } catch (HSSOException e) {
            out.putException(cName, "destroy", "KAPM01025-E", e);
        }
    }

    /**
     * Returns null until init has succeeded.
     */
    static HSSOAuthenticationModule getLoginModule()
    {
        return _module;
    }

    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException
    {
        final String mName = "doPost";
        // Must precede the first getParameter, since parameters are decoded with the encoding set
        // before they are first read.
        req.setCharacterEncoding("UTF-8");
        String version = req.getParameter("version");
        String command = req.getParameter("command");
        String authType = req.getParameter("authType");
        String credential = req.getParameter("credential");
        String[] args = req.getParameterValues("arg");
        // An empty array lets execute test args.length instead of null.
        if (args == null)
            args = new String[0];
        out.putTest(cName, mName, "KAPM01024-I", new Object[] { version, command, authType });

        Properties res = new Properties();
        // Echoes the requested version; an invalid one is replaced just below by the first valid
        // version.
        res.setProperty(ResponseMessage.VERSION, (version == null) ? "" : version);
        try {
            if (version == null || !HSSOUtilities.isValidProtocolVersion(version)) {
                res.setProperty(ResponseMessage.VERSION, CommonUtilities.VALID_VERSION[0]);
                Object[] arg = { version };
                out.putException(cName, mName, "KAPM01069-E", arg);
                throw new HSSOServletException("400", out.get("KAPM01069-E", arg));
            }
            // invalidateSessions carries no credential, only the user: it is taken from this machine alone,
            // where the user services that call it run
            if ("invalidateSessions".equals(command)) {
                InetAddress from = InetAddress.getByName(req.getRemoteAddr());
                if (!from.isLoopbackAddress() && NetworkInterface.getByInetAddress(from) == null)
                    throw new HSSOServletException("401", out.get("HSSE01081-E"));
            }
            execute(command, authType, credential, args, version, res);
            // Set only when execute returned without throwing; every failure path goes through
            // fail instead.
            res.setProperty(ResponseMessage.STATUS, ResponseMessage.COMPLETED);
            out.putTest(cName, mName, "KAPM01202-I");
        } catch (HSException e) {
            HSUserCache.clear(); // a failed login may have locked the account
            fail(res, e.getCode(), e.getMessage());
        } catch (RuntimeException e) {
            // Any unexpected runtime failure is reported to the client as code 500 rather than
            // propagated.
            out.putException(cName, mName, "KAPM01025-E", e);
            fail(res, "500", out.get("KAPM01025-E"));
        }
        out.putAll(cName, mName, "KAPM01198-I");
        resp.setContentType("text/plain; charset=ISO-8859-1");
        // A null comment writes no comment text, though store still adds a timestamp comment line.
        res.store(resp.getOutputStream(), null);
    }

    /**
     * Marks the response FAILED; DESCRIPTION is left out when the message is null.
     */
    private static void fail(Properties res, String code, String message)
    {
        res.setProperty(ResponseMessage.STATUS, ResponseMessage.FAILED);
        res.setProperty(ResponseMessage.ERROR_CODE, code);
        if (message != null)
            res.setProperty(ResponseMessage.DESCRIPTION, message);
    }

    /**
     * Dispatches on the command name; a null or unknown command ends in a 400 failure.
     */
    private void execute(String command, String authType, String credential, String[] args, String version,
                         Properties res) throws HSException
    {
        if ("login".equals(command)) {
            // The application name is the second arg; with fewer than two args it is null.
            String app = (args.length > 1) ? args[1] : null;
            putSubject(res, HSLogin.execute(new HSRequest(app, authType, authData(authType, credential), version)));
        } else if ("keepSession".equals(command)) {
            keepSession(credential);
        } else if ("invalidateSession".equals(command)) {
            invalidateSession(credential);
        } else if ("invalidateSessions".equals(command)) {
            invalidateSessions(credential);
        } else if ("getSessionTimeout".equals(command)) {
            res.setProperty(ResponseMessage.SESSION_TIMEOUT, String.valueOf(getSessionTimeout()));
        } else if ("checkRegisteredApplication".equals(command)) {
            // With no arg an empty name is checked.
            new HSRepository0500(true).checkRegistered((args.length > 0) ? args[0] : "");
        } else if ("getValidUserNumbers".equals(command)) {
            putValidUserNumbers(res, args);
        } else if ("getAccessPoints".equals(command)) {
            // The credential is read as a basic token whatever authType says; when HSUserCache has
            // no entry for it, the user logs in first, so a bad password fails the command.
            String authData = authData("basic", credential);
            if (HSUserCache.get(authData) == null) {
                // A limit of 2 keeps colons in the password, e.g. "bob:a:b" gives "bob" and "a:b".
                String[] userAndPass = Base64.decode(authData).split(":", 2);
                new HSLoginContext(userAndPass[0], userAndPass[1], "").login();
            }
            putAccessPoints(res);
        } else {
            out.putException(cName, "execute", "KAPM01013-E");
            throw new HSSOServletException("400", out.get("KAPM01013-E"));
        }
    }

    /**
     * @return the data of HSRequest: for basic, Base64 of "user:password" from the V0100 token
     */
    private static String authData(String authType, String credential) throws HSSOServletException
    {
        // Token credentials pass through unchanged; any other authType, null included, is parsed
        // as an HSSOToken, e.g. login "bob" and password "pw" become Base64 of "bob:pw".
        if ("token".equals(authType))
            return credential;
        try {
            HSSOToken token = new HSSOToken(credential);
            return Base64.encode(token.getLoginId() + ":" + token.getPassword());
        } catch (HSSOIllegalArgumentException e) {
            throw new HSSOServletException("401", out.get("HSSE01081-E"));
        } catch (HSSOAuthenticationException e) {
            throw new HSSOServletException("401", out.get("HSSE01081-E"));
        }
    }

    /**
     * Copies the logged-in subject into response keys; only the first group is written, and each
     * list gets a COUNT key followed by indexed entries.
     */
    private static void putSubject(Properties res, HSSubject sub)
    {
        HSSOSubject subject = sub.getHSSOSubject();
        String userAndPass = Base64.decode(sub.getBasicAuth());
        put(res, ResponseMessage.USER_ID, subject.getUserName());
        // KEY holds the password part after the first colon, e.g. "bob:pw" gives "pw".
        put(res, ResponseMessage.KEY, userAndPass.substring(userAndPass.indexOf(':') + 1));
        put(res, ResponseMessage.USER_NUMBER, subject.getUserNumber());
        put(res, ResponseMessage.SESSION_ID, sub.getSessionId());
        put(res, ResponseMessage.AUTH_SERVER, subject.getAuthServer());
        put(res, ResponseMessage.PLAIN_USER_NAME, subject.getPlainUserName());
        put(res, ResponseMessage.FULL_NAME, subject.getFullName());
        put(res, ResponseMessage.EMAIL, subject.getEmail());
        put(res, ResponseMessage.USER_DESCRIPTION, subject.getDescription());

        HSSOGroup[] groups = subject.getHSSOGroups();
        if (groups.length > 0) {
            put(res, ResponseMessage.GROUP_NAME, groups[0].getGroupName());
            String[] apps = groups[0].getApplicationNames();
            // The count is written even when it is 0, so a group with no applications still
            // reports zero entries.
            res.setProperty(ResponseMessage.APPLICATION + "." + ResponseMessage.COUNT, String.valueOf(apps.length));
            for (int i = 0; i < apps.length; i++) {
                put(res, ResponseMessage.key(ResponseMessage.APPLICATION, i, ResponseMessage.NAME), apps[i]);
                try {
                    put(res, ResponseMessage.key(ResponseMessage.APPLICATION, i, ResponseMessage.ROLE), groups[0].getRole(apps[i]));
                } catch (HSSOIllegalArgumentException e) {
                    // an application name of the group is never null
                }
            }
        }

        HSSOResourceGroup[] rgs = subject.getHSSOResourceGroups();
        // With no resource groups neither a count nor entries are written.
        if (rgs != null) {
            res.setProperty(ResponseMessage.RESOURCE_GROUP + "." + ResponseMessage.COUNT, String.valueOf(rgs.length));
            for (int i = 0; i < rgs.length; i++) {
                put(res, ResponseMessage.key(ResponseMessage.RESOURCE_GROUP, i, ResponseMessage.ID), rgs[i].getId());
                put(res, ResponseMessage.key(ResponseMessage.RESOURCE_GROUP, i, ResponseMessage.NAME), rgs[i].getName());
                put(res, ResponseMessage.key(ResponseMessage.RESOURCE_GROUP, i, ResponseMessage.DESCRIPTION), rgs[i].getDescription());
                put(res, ResponseMessage.key(ResponseMessage.RESOURCE_GROUP, i, ResponseMessage.APPLICATION_TYPE), rgs[i].getApplicationType());
            }
        }

        HSSOPermission permission = subject.getHSSOPermission();
        if (permission != null) {
            String[] apps = permission.getApplications();
            res.setProperty(ResponseMessage.PERMISSION + "." + ResponseMessage.COUNT, String.valueOf(apps.length));
            for (int i = 0; i < apps.length; i++) {
                put(res, ResponseMessage.key(ResponseMessage.PERMISSION, i, ResponseMessage.APPLICATION_TYPE), apps[i]);
                put(res, ResponseMessage.key(ResponseMessage.PERMISSION, i, ResponseMessage.ROLE), permission.getRole(apps[i]));
                Set rights = permission.getRights(apps[i]);
                if (rights != null) {
                    StringBuffer sb = new StringBuffer();
                    // Rights are joined with commas in the set's iteration order, e.g. read and
                    // write give "read,write".
                    for (Iterator it = rights.iterator(); it.hasNext();)
                        sb.append(sb.length() > 0 ? "," : "").append(it.next());
                    put(res, ResponseMessage.key(ResponseMessage.PERMISSION, i, ResponseMessage.RIGHTS), sb.toString());
                }
            }
        }
    }

    /**
     * Properties rejects null values with NullPointerException, so absent values are left out.
     */
    private static void put(Properties res, String key, String value)
    {
        if (value != null)
            res.setProperty(key, value);
    }

    /**
     * Only registered numbers are written, under compact indexes: for args a, b, c with b
     * unregistered the result is 0=a, 1=c and a count of 2. This relies on _module being loaded by
     * init.
     */
    private static void putValidUserNumbers(Properties res, String[] numbers) throws HSSOServletException
    {
        out.putAll(cName, "getValidUserNumbers", "KAPM01252-I");
        int n = 0;
        try {
            for (int i = 0; i < numbers.length; i++) {
                // A failure of the module aborts the whole command with 500; entries already
                // written stay in res but the status becomes FAILED.
                if (_module.isRegisteredUniqueKey(numbers[i]))
                    res.setProperty(ResponseMessage.key(ResponseMessage.VALID_USER_NUMBER, n++, ResponseMessage.NUMBER), numbers[i]);
            }
        } catch (HSSOException e) {
            out.putException(cName, "getValidUserNumbers", "KAPM01025-E", e);
            throw new HSSOServletException("500", out.get("KAPM01025-E"));
        }
        res.setProperty(ResponseMessage.VALID_USER_NUMBER + "." + ResponseMessage.COUNT, String.valueOf(n));
    }

    /**
     * Applications without a LaunchURL are skipped and don't use an index, so the entries run from
     * 0 to count minus 1.
     */
    private static void putAccessPoints(Properties res) throws HSSOServletException
    {
        out.putAll(cName, "getAccessPoints", "KAPM01045-I");
        CIMClient client = new HSRepositoryUtil().getCIMClient();
        int n = 0;
        try {
            Enumeration en = client.enumerateInstances(new CIMObjectPath(CLASS_APPLICATION), false, false, false, false, null);
            while (en.hasMoreElements()) {
                CIMInstance instance = (CIMInstance) en.nextElement();
                String url = HSRepositoryUtil.getProperty(instance, "LaunchURL");
                if (url == null || url.length() == 0)
                    continue;
                put(res, ResponseMessage.key(ResponseMessage.ACCESS_POINT, n, ResponseMessage.APPLICATION_TYPE), HSRepositoryUtil.getProperty(instance, "ApplicationName"));
                put(res, ResponseMessage.key(ResponseMessage.ACCESS_POINT, n, ResponseMessage.DISPLAY_NAME), HSRepositoryUtil.getProperty(instance, "DisplayName"));
                put(res, ResponseMessage.key(ResponseMessage.ACCESS_POINT, n, ResponseMessage.URL), url);
                put(res, ResponseMessage.key(ResponseMessage.ACCESS_POINT, n, ResponseMessage.INDICATOR_URL), HSRepositoryUtil.getProperty(instance, "IndicatorURL"));
                out.putTest(cName, "getAccessPoints", "KAPM01049-I", new Object[] { HSRepositoryUtil.getProperty(instance, "DisplayName"), url, HSRepositoryUtil.getProperty(instance, "SSOVersion") });
                n++;
            }
        } catch (CIMException e) {
            out.putException(cName, "getAccessPoints", "KAPM01114-E", e);
            throw new HSSOServletException("500", out.get("KAPM01114-E"));
        } finally {
            // The client is closed on success and on failure alike.
            client.close();
        }
        // The count is written only after the enumeration succeeded.
        res.setProperty(ResponseMessage.ACCESS_POINT + "." + ResponseMessage.COUNT, String.valueOf(n));
    }

    // ---- HSService0300Local: the same commands, called in-process by HSSOContext ----

    public Map login(String authType, String credential, String appName) throws HSException
    {
        // over HTTP a missing application arrives as an empty one
        HSSubject sub;
        // The credential is used as given, without the token-to-basic conversion that authData
        // does for HTTP.
        try {
            sub = HSLogin.execute(new HSRequest((appName == null) ? "" : appName, authType, credential,
                                                HSSOContext.VERSION_LATEST));
        } catch (HSException e) {
            HSUserCache.clear(); // a failed login may have locked the account
            throw e;
        }
        // The in-process caller receives the raw basic auth, session id and subject instead of the
        // flattened properties.
        Map response = new HashMap();
        response.put("BasicAuth", sub.getBasicAuth());
        response.put("SessionID", sub.getSessionId());
        response.put("HSSOSubject", sub.getHSSOSubject());
        return response;
    }

    /**
     * Returns the value init set, or 3600 before init.
     */
    public int getSessionTimeout()
    {
        return HSSO_SESSION_TIMEOUT;
    }

    public void keepSession(String sessionId) throws HSException
    {
        Object[] arg = { sessionId };
        // A null or unknown session id is answered with 401.
        if (sessionId == null || HSSession.getSession(sessionId) == null) {
            out.putMsg(cName, "keepSession", "KAPM01087-W", arg);
            throw new HSSOServletException("401", out.get("HSSE01087-W"));
        }
        out.putMsg(cName, "keepSession", "KAPM01085-I", arg);
    }

    public void invalidateSession(String sessionId) throws HSException
    {
        Object[] arg = { sessionId };
        // invalidate returns false when there was no such session, which is reported as 401 like a
        // null id.
        if (sessionId == null || !HSSession.invalidate(sessionId)) {
            out.putMsg(cName, "invalidateSession", "KAPM01087-W", arg);
            throw new HSSOServletException("401", out.get("HSSE01087-W"));
        }
        out.putMsg(cName, "invalidateSession", "KAPM01086-I", arg);
    }

    /**
     * A null user is ignored; otherwise every session of the user is ended and the user's
     * HSUserCache entry is dropped.
     */
    public void invalidateSessions(String userId)
    {
        if (userId != null) {
            HSSession.invalidateSessions(userId);
            HSUserCache.remove(userId);
        }
    }
}
