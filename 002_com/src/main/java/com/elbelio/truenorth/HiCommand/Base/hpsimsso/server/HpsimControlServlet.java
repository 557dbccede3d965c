package com.elbelio.truenorth.HiCommand.Base.hpsimsso.server;

import com.elbelio.truenorth.HiCommand.Base.Hsso.HSRepositoryUtil;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSSOServletException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMInstance;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMObjectPath;
import com.elbelio.truenorth.HiCommand.Base.RepositoryUtil.CIMManagedElement;
import com.elbelio.truenorth.HiCommand.Base.RepositoryUtil.ResourceException;
import com.elbelio.truenorth.HiCommand.Base.RepositoryUtil.ServerInfo;
import com.elbelio.truenorth.HiCommand.Base.frame.common.LocaleConf;
import com.elbelio.truenorth.HiCommand.Base.hpsimsso.HpsimSSOLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base servlet
 */
public abstract class HpsimControlServlet extends HttpServlet {

    private static final String cName = "HpsimControlServlet";
    static HpsimSSOLogger logger = new HpsimSSOLogger(cName);

    /** Property Name for the interval of generating one-time key. */
    public static final String HPSIM_KEY_EXPIRE_INTERVAL = "hpsim.key.expire.interval";
    /** Property Name for a number of generated one-time key. */
    public static final String HPSIM_KEY_MAX_SIZE = "hpsim.key.max.size";

    /**
     * Passed to getLocalDisplayString() as the base path and the resource name of the display
     * strings.
     */
    protected static final String BASENAME = "/custom/common/resource";
    protected static final String RESOURCENAME = "hbasehpsimresource";
    public static final String RP_LANG = "hcmdsLang";
    public static final String RP_LAUNCH_URL = "launchurl";
    public static final String RP_PPTYPE = "PPTYPE";
    public static final String RP_PROXY = "/Proxy";
    public static final String RP_REDIRECT_JSP = "/HPSIMredirect.jsp";
    public static final String RP_TITLE_JSP = "/HPSIMtitle.jsp";
    public static final String ERROR_JSP = "/HPSIMerror.jsp";
    public static final String RP_HSSO_TOKEN = "hssotoken";

    public static final String CLASS_APPLICATION = "TNB_ApplicationList";

    public static final String ATT_APPNAME = "ApplicationName";
    public static final String ATT_SERNAME = "ServiceName";
    public static final String ATT_LAUNCHURL = "LaunchURL";
    
    /**
     * Use the send.forward method of RequestDispatcher to forward.
     * <p>
     * The path must start with '/'.
     *
     * @param request the HttpServletRequest object
     * @param response HttpServletRespose object
     * @param path the requested dispatch path.
     * @throws ServletException if the target resource throws this exception
     * @throws IOException if the target resource throws this exception
     */
    public void forward(HttpServletRequest request, HttpServletResponse response ,String path)
        throws ServletException, IOException {

        String mName = "forward";
        logger.put(mName, "KAPM07340-I");
        try {
            // Check input
            if (path == null) {
                String[] values = {"name"};
                logger.put(mName, "KAPM07420-E", values);
                String message = logger.getMessage("KAPM07420-E", values);
                throw new IllegalArgumentException(message);
            }
            if (path.length() == 0){
                String[] values = {"name", "0"};
                logger.put(mName, "KAPM07421-E", values);
                String message = logger.getMessage("KAPM07421-E", values);
                throw new IllegalArgumentException(message);
            }
            String[] pData = {path};
            RequestDispatcher dispatcher = getServletContext().getRequestDispatcher(path);
            // With no dispatcher the method logs the error and returns without writing a response
            // or throwing.
            if (dispatcher == null){
                logger.put(mName, "KAPM07420-E", pData);
                return;
            }
            // After forward() the response is committed and closed, so callers must not write to
            // it.
            dispatcher.forward(request, response);
        } finally {
            logger.put(mName, "KAPM07341-I");
        }
    }

   /**
     * Obtain a resource string of the property file.
     * <p>
     * Load the property file based on the default language.
     *
     * @param request The HttpServletRequest object
     * @param key The name of the property file key specified.
     *            If null is specified, the null character is returned.
     * @return The resource string of the property file corresponding to the specified key
     */
    public String getString(HttpServletRequest request, String key) {
        Object[] pData;
        String value;
        String mName = "getString";
        logger.put(mName, "KAPM07340-I");
        try {
            // key is null
            if (key == null) {
                // A null key gives "", while a failed lookup gives the key itself back.
                return "";
            }
            
            // obtain the server information
            ServerInfo sinfo = (new LocaleConf()).getSVinfo();
            CIMManagedElement ele = new CIMManagedElement(sinfo);
            Enumeration en;
            // is the available locale set exist?
            ArrayList<Locale> languagesList = null;
            // Without the header languagesList stays null and is passed on as null.
            if (request.getHeader("accept-language") != null) {
                en = request.getLocales();
                languagesList = new ArrayList<Locale>();
                int index = 0;
                while (en.hasMoreElements()) {
                    Locale tmp = (Locale) en.nextElement();
                    // Keeps the order from getLocales(), which starts with the preferred locale.
                    languagesList.add(index, tmp);
                    index++;
                }
            }
            value = ele.getLocalDisplayString(BASENAME, RESOURCENAME, key, languagesList);
            return value;
        } catch (ResourceException re) {
            logger.putException(mName, "KAPM07422-E", re);
            // Falling back to the key lets the page show something instead of nothing.
            return key;
        } catch (IOException ie) {
            logger.putException(mName, "KAPM07422-E", ie);
            return key;
        } finally {
            logger.put(mName, "KAPM07341-I");
        }
    }

    /**
     * find the launch url 
     *
     * @param appName name of the application
     * @return launch URL
     */
    public String getLaunchUrl(String appName) {

        String mName = "getLaunchUrl";
        logger.put(mName, "KAPM07340-I");

        String launchurl = "";
        HSRepositoryUtil repositoryUtil = new HSRepositoryUtil();
        try {
            // Obtain the instances from CIM Server.
            Enumeration en = repositoryUtil.getCIMClient().enumerateInstances(
                                new CIMObjectPath(CLASS_APPLICATION), 
                                false, false, false, false, null);

            // Both names must be equal and match appName for an instance to count; the first match
            // ends the search.
            String appName1 = "";
            String appName2 = "";

            // Confirm whether the acquired instance has what we want or not.
            while(en.hasMoreElements()){
                CIMInstance instance = (CIMInstance)en.nextElement();
                appName1 = (String)instance.getProperty(ATT_APPNAME).getValue().getValue();
                appName2 = (String)instance.getProperty(ATT_SERNAME).getValue().getValue();
                if (appName1.equals(appName2)) {
                    if (appName1.equals(appName)) {
                        launchurl = (String)instance.getProperty(ATT_LAUNCHURL).getValue().getValue();
                        break;
                    }
                }
            }
        } catch (CIMException ce) {
            // do nothing
            // in case of not having information it is normal
        } catch(HSSOServletException hrse) {
            // do nothing
            // in case of not having information it is normal
        } finally {
            logger.put(mName, "KAPM07341-I");
        }
        // Returns "" when no instance matches or the lookup failed.
        return launchurl;
    }
}
