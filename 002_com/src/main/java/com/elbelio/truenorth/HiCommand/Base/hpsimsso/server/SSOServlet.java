package com.elbelio.truenorth.HiCommand.Base.hpsimsso.server;

import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.IUAccountUtil;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserAccount;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserManagementService;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserUtil;
import com.elbelio.truenorth.HiCommand.Base.hpsimsso.HSSOTokenException;
import com.elbelio.truenorth.HiCommand.Base.hpsimsso.HpsimAuditLog;
import com.elbelio.truenorth.HiCommand.Base.hpsimsso.HpsimSSOLogger;
import com.elbelio.truenorth.HiCommand.Base.hpsimsso.VerificationException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * SSOServlet receives HPSIM launch requests and handles the communication between
 * <code>VerificationHandler</code> and <code>HSSOTokenHandler</code>.
 * SSOServlet class takes HPSIM user data from the request parameters, and sends those data
 * to <code>VerificationHandler</code> to validate the request. If the request is valid,
 * <code>HSSOTokenHandler</code> creates an HSSO token, and the launching page for the
 * application is loaded.
 *
 */
public class SSOServlet extends HpsimControlServlet {

    // class name
    private final static String cName = "SSOServlet";
    static HpsimSSOLogger logger = new HpsimSSOLogger(cName);

    // request parameter names, also used in log messages
    private static final String TKN = "TKN";
    private static final String KEY = "KEY";
    private static final String XE = "XE";
    private static final String UN = "UN";
    private static final String UA = "UA";
    private static final String URL = "URL";
    private static final String STR_NULL = "null";

    /**
     * HPSIM access levels sent in UA. Each maps to the role name below, which is used only in the
     * success audit message.
     */
    private static final String HPSIM_ADMIN_UA = "4";
    private static final String HPSIM_OPERATOR_UA = "3";
    private static final String HPSIM_USER_UA = "2";

    private static final String HPSIM_ADMIN = "administrator";
    private static final String HPSIM_OPERATOR = "operator";
    private static final String HPSIM_USER = "user";

    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // GET and POST requests follow the same path.
        doPost(request, response);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // Must come before the first getParameter call, because the container decodes parameters
        // with the encoding set at that point.
        request.setCharacterEncoding("UTF-8"); // set the input encoding before reading parameters
        String methodName = "doGet";
        String obj[] = new String[2];
        String errorMsg = "";
        String hpsimRole = "";
        String appName = "";

        HpsimAuditLog hal = HpsimAuditLog.getInstance();

        logger.putStart(methodName, "KAPM07356-I");

        // query part includes hpsim request parameters
        obj[0] = request.getRemoteAddr();
        logger.put(methodName, "KAPM07346-I", obj);

        String token = request.getParameter(TKN);
        String key = request.getParameter(KEY);
        String hpsimSystem = request.getParameter(XE);
        String userName = request.getParameter(UN);
        String ua = request.getParameter(UA);
        String url = request.getParameter(URL);
        String queryString = request.getQueryString();

        // A missing or unknown UA leaves hpsimRole empty. That does not stop the launch; it only
        // blanks the bracketed role in the success audit entry.
        if (ua != null) {
            if (ua.equals(HPSIM_ADMIN_UA)) {
                hpsimRole = HPSIM_ADMIN;
            } else if (ua.equals(HPSIM_OPERATOR_UA)) {
                hpsimRole = HPSIM_OPERATOR;
            } else if (ua.equals(HPSIM_USER_UA)) {
                hpsimRole = HPSIM_USER;
            }
        }

        String timeStamp = "";

        // check HpsimSystem
        // Set the IP address for Audit Log if the value of XE is defective.
        String ipAddress;
        // The audit address is the XE system name when given, otherwise the caller's remote
        // address; it is used only in audit records.
        if (hpsimSystem != null)
            ipAddress = hpsimSystem;
        else
            ipAddress = request.getRemoteAddr();

        appName = null;
        String userTerritory = "";
        String userLanguage = "";

        String url2 = "";
        // Without a URL parameter, the servlet's own request URL is parsed instead.
        if ((url == null) || (url.length() == 0))
            url2 = request.getRequestURL().toString();
        else
            url2 = url;
        try {
        	// the application name is the last path segment of the URL
        	URL url3 = new URL(url2);
        	String file = url3.getFile();
        	StringTokenizer st = new StringTokenizer(file, "/");
        	while (st.hasMoreTokens()) {
        		appName = st.nextToken();
        	}
        } catch (MalformedURLException mu) {
        }

        // No launch URL can be chosen without an application name, so PPTYPE is set empty here.
        if (appName == null) {
        	logger.putException(methodName, "KAPM07358-E");
        	obj[0] = URL;
        	if (url == null)
        		obj[1] = STR_NULL;
        	else
        		obj[1] = url;
        	logger.put(methodName, "KAPM07359-I", obj);

        	hal.AuditPutFaildW(ipAddress, userName, "KAPM07358-E", logger.getMessage("KAPM07358-E"));

        	request.setAttribute("frameMessage", getString(request, "KAPM07430-E"));
        	request.setAttribute("frameMessageID", "KAPM07430-E");
        	request.setAttribute("PPTYPE", "");
        	forward(request, response, "/HPSIMerror.jsp");
        	return;
        }

        // When the launch URL is null or empty, the shortcut below is skipped and the
        // required-parameter check later fails.
        String launchURL = getLaunchUrl(appName);
        if (launchURL == null || launchURL.length() == 0) {
        } else {
        	// Without a URL parameter, no verification runs and the title page gets an empty
        	// token.
        	if (url == null || url.length() == 0) {
        		// default Redirect
            	request.setAttribute("hssotoken", "");
            	request.setAttribute("launchurl", launchURL);
            	forward(request, response, "/HPSIMtitle.jsp");
            	return;
        	} else {
        		// HBase-DLM Redirect
        	}
        }

        // Every parameter and the launch URL must be non-empty; otherwise control drops to the
        // error logging after this block.
        if ((token != null) && (token.length() != 0) &&
            (key != null) && (key.length() != 0) &&
            (hpsimSystem != null) && (hpsimSystem.length() != 0) &&
            (userName != null) && (userName.length() != 0) &&
            (ua != null) && (ua.length() != 0) &&
            (launchURL != null) && (launchURL.length() != 0))

            {
		obj[0] = KEY;
		obj[1] = key;
		logger.put(methodName, "KAPM07359-I", obj);

		obj[0] = "XE ";
		obj[1] = hpsimSystem;
		logger.put(methodName, "KAPM07359-I", obj);

		obj[0] = "UN ";
		obj[1] = userName;
		logger.put(methodName, "KAPM07359-I", obj);

		obj[0] = "UA ";
		obj[1] = ua;
		logger.put(methodName, "KAPM07359-I", obj);

		obj[0] = "LaunchURL";
		obj[1] = launchURL;
		logger.put(methodName, "KAPM07359-I", obj);

		// Perform the login with the complete user name format (HpsimSys\UserName).
		String hic_userName = null;
		// A bare user name is qualified with the system: XE "sim1" and UN "alice" give
		// "sim1\alice". A name that already holds a backslash is kept as sent.
		if (userName.indexOf("\\") == -1) {
		    hic_userName = new StringBuffer().append(hpsimSystem).append("\\").append(userName).toString();
		} else {
		    hic_userName = userName;
		}

		StringTokenizer stok = new StringTokenizer(hic_userName, "\\");
		// Exactly two non-empty segments are needed. "a\b\c" has three and "\alice" only one,
		// because StringTokenizer skips empty tokens, so both fail.
		if (stok.countTokens() != 2) {
		    logger.putException(methodName, "KAPM07358-E");
		    obj[0] = "hic_userName";
		    obj[1] = hic_userName;
		    logger.put(methodName, "KAPM07359-I", obj);

		    hal.AuditPutFaildW(ipAddress, userName, "KAPM07358-E", logger.getMessage("KAPM07358-E"));

		    request.setAttribute("frameMessage", getString(request, "KAPM07430-E"));
		    request.setAttribute("frameMessageID", "KAPM07430-E");
		    request.setAttribute("PPTYPE", appName);
		    forward(request, response, "/HPSIMerror.jsp");
		    return;
		}

		// Check the user ID
		if (!HcmdsUserUtil.isValidLoginIdCharacter(stok.nextToken())) {
		    logger.putException(methodName, "KAPM07423-E");
		    obj[0] = "hic_userName";
		    obj[1] = hic_userName;
		    logger.put(methodName, "KAPM07359-I", obj);

		    hal.AuditPutFaildW(ipAddress, userName, "KAPM07423-E", logger.getMessage("KAPM07423-E"));

		    request.setAttribute("frameMessage", getString(request, "KAPM07430-E"));
		    request.setAttribute("frameMessageID", "KAPM07430-E");
		    request.setAttribute("PPTYPE", appName);
		    forward(request, response, "/HPSIMerror.jsp");
		    return;
		}

		// The user ID is checked through a user management service opened with a fixed internal
		// account. Any exception from the check fails the launch with KAPM07424-E.
		HcmdsUserAccount hcmdsuac = new HcmdsUserAccount(stok.nextToken(), "");
		try {
			HcmdsUserManagementService hcmdsums = HcmdsUserManagementService.newInstance(new HcmdsUserAccount("hbaspeer", IUAccountUtil.HBASE_PWD));
			hcmdsums.getSecurityConfiguration().checkUserID(hcmdsuac);
		}
		catch (Exception e) {
		    logger.putException(methodName, "KAPM07424-E");
		    obj[0] = "hic_userName";
		    obj[1] = hic_userName;
		    logger.put(methodName, "KAPM07359-I", obj);

		    hal.AuditPutFaildW(ipAddress, userName, "KAPM07424-E", logger.getMessage("KAPM07424-E"));

		    request.setAttribute("frameMessage", getString(request, "KAPM07430-E"));
		    request.setAttribute("frameMessageID", "KAPM07430-E");
		    request.setAttribute("PPTYPE", appName);
		    forward(request, response, "/HPSIMerror.jsp");
		    return;
		}

		VerificationHandler vh = null;
                
		try {
                    // Construction can throw VerificationException, which fails the request before
                    // any check runs.
                    vh = new VerificationHandler();

		} catch (VerificationException e) {
                    logger.putException(methodName, "KAPM07360-E", e);
		    hal.AuditPutFaildW(ipAddress, userName, "KAPM07360-E", logger.getMessage("KAPM07360-E"));

		    request.setAttribute("frameMessage", getString(request, "KAPM07430-E"));
		    request.setAttribute("frameMessageID", "KAPM07430-E");
		    request.setAttribute("PPTYPE", appName);
		    forward(request, response, "/HPSIMerror.jsp");
		    return;
		}

		logger.put(methodName, "KAPM07365-I");

		// The key is verified first, then the token, then the URL. The token check also receives
		// the key, the user fields, the URL and the raw query string.
		if (vh.verifyKey(key)) {
		    // check whether this Key has arrived before
		    logger.put(methodName, "KAPM07367-I");
		} else {
		    logger.putException(methodName, "KAPM07368-W");

		    hal.AuditPutFaildW(ipAddress, userName, "KAPM07368-W", logger.getMessage("KAPM07368-W"));

	            request.setAttribute("frameMessage", getString(request, "KAPM07430-E"));
		    request.setAttribute("frameMessageID", "KAPM07430-E");
		    request.setAttribute("PPTYPE", appName);
		    forward(request, response, "/HPSIMerror.jsp");
		    return;
		}

                // check keys
		logger.put(methodName, "KAPM07366-I");

		// token authorization check
		logger.put(methodName, "KAPM07369-I");
		if (vh.verifyToken(token, key, hpsimSystem, userName, ua, url, queryString)) {
		    // token validated
		    logger.put(methodName, "KAPM07371-I");
		} else {
		    logger.putException(methodName, "KAPM07372-E");

		    hal.AuditPutFaildW(ipAddress, userName, "KAPM07372-E", logger.getMessage("KAPM07372-E"));

		    request.setAttribute("frameMessage", getString(request, "KAPM07430-E"));
		    request.setAttribute("frameMessageID", "KAPM07430-E");
		    request.setAttribute("PPTYPE", appName);
		    forward(request, response, "/HPSIMerror.jsp");
		    return;
		}
		logger.put(methodName, "KAPM07370-I");

		// URL authorization check
		logger.put(methodName, "KAPM07373-I");
		// url is non-empty here, because an empty URL with a launch URL already returned at the
		// shortcut above.
		if (vh.verifyUrl(url)) {
		    logger.put(methodName, "KAPM07375-I");
		} else {
		    logger.putException(methodName, "KAPM07376-E");

		    hal.AuditPutFaildW(ipAddress, userName, "KAPM07376-E", logger.getMessage("KAPM07376-E"));

		    request.setAttribute("frameMessage", getString(request, "KAPM07430-E"));
		    request.setAttribute("frameMessageID", "KAPM07430-E");
		    request.setAttribute("PPTYPE", appName);
		    forward(request, response, "/HPSIMerror.jsp");
		    return;
		}
                
		logger.put(methodName, "KAPM07374-I");

		HSSOTokenHandler ht = new HSSOTokenHandler();
		try {
                    token = ht.generateToken(hic_userName, ua);
                    hal.AuditPutSuccessI(ipAddress, userName, "KAPM07410-I"
                                        , new StringBuffer().append(logger.getMessage("KAPM07410-I"))
                                                            .append(" [")
                                                            .append(hpsimRole)
                                                            .append("]")
                                                            .toString()
                                        );
		    
		} catch (HSSOTokenException e) {
		    // Only the UA value goes into this log entry's arguments.
		    obj[0] = ua;
                    
                    logger.putException(methodName, "KAPM07377-E", obj, e);
		    
                    hal.AuditPutFaildW(ipAddress, userName, "KAPM07377-E", logger.getMessage("KAPM07377-E"));

		    request.setAttribute("frameMessage", getString(request, "KAPM07430-E"));
		    request.setAttribute("frameMessageID", "KAPM07430-E");
		    request.setAttribute("PPTYPE", appName);
		    forward(request, response, "/HPSIMerror.jsp");
		    return;
		}

		// setting values for boot screen
		request.setAttribute("PPTYPE", appName);
		request.setAttribute("hssotoken", token);
		request.setAttribute("launchurl", launchURL);
		forward(request, response, "/HPSIMtitle.jsp");

		logger.putEnd(methodName, "KAPM07357-I");
		return;
            }
	// Reached when a required parameter or the launch URL is missing. Each value is logged as
	// received, with "null" for absent ones.
	logger.putException(methodName, "KAPM07358-E");

        // log the received parameters; the token value itself is not logged
            obj[0] = TKN;
            // The token value itself never reaches the log; only whether it was present.
            if (token == null)  obj[1] = STR_NULL;
            else                obj[1] = "****";
            logger.put(methodName, "KAPM07359-I", obj);

            obj[0] = KEY;
            if (key == null)    obj[1] = STR_NULL;
            else                obj[1] = key;
            logger.put(methodName, "KAPM07359-I", obj);

            obj[0] = "XE ";
            if (hpsimSystem == null) obj[1] = STR_NULL;
            else                     obj[1] = hpsimSystem;
            logger.put(methodName, "KAPM07359-I", obj);

            obj[0] = "UN ";
            if (userName == null)    obj[1] = STR_NULL;
            else                     obj[1] = userName;
            logger.put(methodName, "KAPM07359-I", obj);

            obj[0] = "UA ";
            if (ua == null)     obj[1] = STR_NULL;
            else                obj[1] = ua;
            logger.put(methodName, "KAPM07359-I", obj);

            obj[0] = "LaunchURL";
            if (launchURL == null) obj[1] = STR_NULL;
            else                   obj[1] = launchURL;
            logger.put(methodName, "KAPM07359-I", obj);

 	hal.AuditPutFaildW(ipAddress, userName, "KAPM07358-E", logger.getMessage("KAPM07358-E"));

        request.setAttribute("frameMessage", getString(request, "KAPM07430-E"));
        request.setAttribute("frameMessageID", "KAPM07430-E");
        // appName is the URL's last segment here, because a null name already returned earlier.
        request.setAttribute("PPTYPE", appName);
        forward(request, response, "/HPSIMerror.jsp");
    }
}
