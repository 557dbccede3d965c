/*
 * Servlet that builds the global tasks bar of a web application frame. It checks three required
 * hidden parameters and logs into the single sign-on server with the given token. It then reads
 * menu entries, external links, refresh data, the logout setting and the user name, and forwards
 * everything as request attributes to GlobalTasksBar.jsp. run drives the sequence; getURL,
 * getLinks, getLogoutOption and getRefreshDate each open their own CIMClient on the shared,
 * already logged-in HSSOContext and close it in a finally block, so the login in run must come
 * before any of them. getURL passes each entry through isAuthorized and orders the survivors
 * either as the repository returns them or by DisplayOrder. Failures become message attributes
 * forwarded to one of two error pages.
 */
package com.elbelio.truenorth.HiCommand.Base.frameservlet;

import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOAuthenticationException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOContext;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOIllegalArgumentException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOIllegalStateException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOServerException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOSubject;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMClient;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMInstance;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMObjectPath;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMProviderException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMQualifier;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMRepositoryException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMValue;
import com.elbelio.truenorth.HiCommand.Base.RepositoryUtil.CIMManagedElement;
import com.elbelio.truenorth.HiCommand.Base.RepositoryUtil.Repository;
import com.elbelio.truenorth.HiCommand.Base.RepositoryUtil.ResourceException;
import com.elbelio.truenorth.HiCommand.Base.RepositoryUtil.ServerInfo;
import com.elbelio.truenorth.HiCommand.Base.frame.ApplicationBarAreaConsts;
import com.elbelio.truenorth.HiCommand.Base.frame.FrameErrorConsts;
import com.elbelio.truenorth.HiCommand.Base.frame.common.FrameControlServlet;
import com.elbelio.truenorth.HiCommand.Base.frame.common.FrameException;
import com.elbelio.truenorth.HiCommand.Base.frame.common.FrameLogger;
import com.elbelio.truenorth.HiCommand.Base.mc.InterServlet;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The servlet that prepares the global tasks bar and forwards to its JSP.
 * 
 */
public class GlobalTasksBar extends FrameControlServlet {

    /**
     *  JSP file GlobalTaskBar
     */
    private final String GLOBALTASKSBARURL = "/frame/GlobalTasksBar.jsp";

    /**
     *  JSP file of the error dialog
     */
    private final String GLOBALTASKSBARURLERR = "/frame/FrameErrorDialog.jsp";

    /**
     *  Character code UTF-8
     */
    protected final String CHAR_SET = "UTF-8";

                                /**
     *  The name of table acquiring the management console setting.
     */
    private final String TBLNAME_TNB_MCS = "TNB_ManagementConsoleSetting";

                                /**
     *  The name of table acquiring the refresh date.
     */
    private final String TBLNAME_TNB_RFD = "TNB_SoftwareFeatureRefreshDate";

    /**
     *  The name of table acquiring the menu service access point.
     */
    private final String TBLNAME_TNB_MENU = "TNB_MenuServiceAccessPoint";
    /**
     *  The name of class acquiring the management console information.
     */
    private final String ASSOCTBLNAME_MC = "TNB_ManagementConsoleInfo";
    /**
     *  The name of table acquiring the file menu.
     */
    private final String ASSOCTBLNAME_FILE = "TNB_SoftwareFeatureFileMenuInfo";
    /**
     *  The name of table acquiring the GO menu.
     */
    private final String ASSOCTBLNAME_GO = "TNB_SoftwareFeatureGoMenuInfo";
    /**
     *  The name of table acquiring the help.
     */
    private final String ASSOCTBLNAME_HELP = "TNB_SoftwareFeatureHelpInfo";
    /**
     *  The name of table acquiring the help menu.
     */
    private final String ASSOCTBLNAME_MENUHELP = "TNB_SoftwareFeatureHelpMenuInfo";
    /**
     *  The name of table acquiring the version.
     */
    private final String ASSOCTBLNAME_VERSION = "TNB_SoftwareFeatureVersionInfo";
    /**
     *  The name of table acquiring the refresh.
     */
    private final String ASSOCTBLNAME_REFRESH = "TNB_SoftwareFeatureRefreshInfo";
    /**
     *  The name of table acquiring the date.
     */
    private final String ASSOCTBLNAME_REFRESH_DATE = "TNB_SoftwareFeatureRefreshDateInfo";

    /**
     *  The table name getting the menu permission
     */
    private final String ASSOCTBLNAME_MENU_PERM = "TNB_MenuPermission";
    /**
     *  The table Name getting the local permission
     */
    private final String TBLNAME_TNB_LOCAL_PERM = "TNB_LocalPermission";

    /**
     *  The table name getting the link.
     */
    private final String TBLNAME_TNB_EWU = "TNB_ExternalWebURL";

    /**
     *  The antecedent role of an association
     */
    private final String ASSO_ANTECEDENT = "Antecedent";

    /**
     *  The dependent role of an association
     */
    private final String ASSO_DEPENDENT = "Dependent";

    /**
     *  Property name of logout.
     */
    private final String PROPERTY_LOGOUTOPT = "LogoutOption";

    /**
     *  Property name of refresh date.
     */
    private final String PROPERTY_REFRESHDATE = "RefreshDate";

    /**
     *  Resource key of open tooltip.
     */
    private final String keyTooltipOpen = "ABA.Open.Tooltips";

    /**
     *  Resource key of close tooltip.
     */
    private final String keyTooltipClose = "ABA.Close.Tooltips";

    /**
     *  Tooltip open.
     */
    private final String valTooltipOpen = "Open";

    /**
     *  Tooltip close.
     */
    private final String valTooltipClose = "Close";

    /**
     *  Request attribute names
     */
    public static final String FILE_VEC = "file_vec";
    /**
     * Attribute names read by the JSP. The vectors under FILE_VEC to VER_VEC hold String[3]
     * entries of name, display text and URL; any of them is null when its repository query failed
     * and empty when nothing was found or authorized.
     */
    public static final String GO_VEC = "go_vec";
    public static final String LINK_VEC = "link_vec";
    public static final String HLP_VEC = "hlp_vec";
    public static final String HLPMENU_VEC = "hlpmenu_vec";
    public static final String VER_VEC = "ver_vec";
    public static final String REFACT_VEC = "ver_refAct";
    /**
     * REFRESH_ACT carries the URL (slot 2) of the first refresh entry, or null when there is none;
     * REFRESH_DATE carries a SimpleDateFormat built from the repository pattern, or null, and not
     * a formatted date string.
     */
    public static final String REFRESH_ACT = "refreshAct";
    public static final String REFRESH_DATE = "refreshDate";
    /**
     * USER_NAME holds the full name, or the account name when the full name is empty, or an empty
     * string on error; LOGOUT_FLG holds the raw LogoutOption string, or null when no setting
     * instance was read.
     */
    public static final String USER_NAME = "userName";
    public static final String LOGOUT_FLG = "logoutFlg";

    /**
     *  Label
     */
    public static final String LABEL_REFRESHALL = "label_menu_refresh";
    /**
     * Both label keys serve twice: run looks each one up as a resource string and stores the
     * result under the same key as a request attribute.
     */
    public static final String LABEL_LOGINUSER = "label_menu_logged";
    
    /**
     *  Tooltip
     */
    public static final String MENU_TIP_FILE = "tip_menu_file";
    /**
     * The file, go and help tips fill slots 0 to 2 of the array stored under MENUTIP, while the
     * close, logout and refresh tips fill slots 0 to 2 of the array stored under BITEMS;
     * MENU_TIP_LINKS goes to slot 1 of the SLINKS array.
     */
    public static final String MENU_TIP_GO = "tip_menu_go";
    public static final String MENU_TIP_HELP = "tip_menu_help";
    public static final String MENU_TIP_CLOSE = "tip_menu_close";
    public static final String MENU_TIP_LOGOUT = "tip_menu_logout";
    public static final String MENU_TIP_REFRESH = "tip_menu_refresh";
    public static final String MENU_TIP_LINKS = "tip_menu_links";
    public static final String MENUTIP = "menuTip";
    
    /**
     *  Menu name list
     */
    public static final String MENU_FILE = "text_menu_file";
    /**
     * Menu text resource keys, copied in declaration order into slots 0 to 6 of the array stored
     * under MENUNAME, except MENU_LINKS, which fills slot 0 of the SLINKS array instead.
     */
    public static final String MENU_GO = "text_menu_go";
    public static final String MENU_HELP = "text_menu_help";
    public static final String MENU_CLOSE = "text_menu_close";
    public static final String MENU_LOGOUT = "text_menu_logout";
    public static final String MENU_LINKS = "text_menu_links";
    public static final String MENU_ABOUT = "text_menu_about";
    public static final String MENU_ONLINE_HELP = "text_menu_onlinehelp";
    
    /**
     * Attribute names for the string arrays that run stores: ACTION_MSG holds the close and logout
     * confirmation texts in slots 0 and 1, MENUNAME the menu texts and BITEMS the button tooltips.
     */
    public static final String ACTION_MSG = "actionMsg";
    public static final String MENUNAME = "menuName";
    public static final String E_MSG = "e_msg";
    public static final String MSG_ID = "msg_id";
    public static final String BITEMS = "bItems";

    /**
     *  Msg
     */
    public static final String MSG_CLOSE = "msg_menu_close";
    public static final String MSG_LOGOUT = "msg_menu_logout";
    
    /**
     *   Links
     */
    public static final String SLINKS = "sLinks";

    public static final String SUBCONSOLE_FRM = "SubConsoleFrm";

    /**
     *   Resource key of the button image path
     */
    public static final String IMG_BTN = "img_btn";

     /**
     *  Initialization processing of servlet
     *
     * @exception ServletException The exception occurred in servlet
     */
    public void init() throws ServletException {
        // _className and _mcfLog are inherited; the logger is built from the class name, and run
        // and every helper log through it, so both must be set here before any request is handled.
        _className = "GlobalTasksBar";
        _mcfLog = new FrameLogger(_className);
    }

    /**
     *  Main processing of servlet
     *
     *  @param request HTTP request
     *  @param response HTTP response
     * @exception IOException  The I/O exception occurred
     * @exception ServletException  The exception occurred in servlet
     */
     protected void run(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {
        // Entry is logged here and exit in the finally block, so the pair appears on every path,
        // including the early returns for missing parameters and every error handler.
        _mcfLog.put("run", "KAPM08901-I", null);

        try {

            // The encoding must be set before the first getParameter call; once parameters have
            // been read it no longer affects how they are decoded, and non-ASCII values would come
            // back wrong.
            request.setCharacterEncoding(CHAR_SET);

            String[] iArgs1 = null;

            //Acquire the required hidden parameter
            String hcmdsCss = request.getParameter("hcmdsCss");
            // The three required parameters are checked in turn; the first missing one is logged
            // with its name, but the dialog always shows the same generic KAPM08914-E message,
            // whichever parameter was absent.
            if (hcmdsCss == null) {
                iArgs1 = new String[] {"hcmdsCss", "<null>"};
                _mcfLog.put("run", "KAPM08913-E", iArgs1);
                //No required parameter
                request.setAttribute("frameMessageID",
                                    "KAPM08914-E");
                request.setAttribute("frameMessage",
                                    getString(request,
                                    "KAPM08914-E"));
                request.setAttribute("frameDetailMessage",
                                     getString(request,
                                     "KAPM08914-E" + ".DetailMsg"));
                forward(request,response,FrameErrorConsts.ERROR_DIALOG);
                return;
            }

            //Acquire the required hidden parameter
            String hssoToken = request.getParameter("hssoToken");
            // The token is what the HSSOContext below is built from; without it no later
            // repository call could be authenticated, so the request stops here.
            if (hssoToken == null) {
                iArgs1 = new String[] {"hssoToken", "<null>"};
                _mcfLog.put("run", "KAPM08913-E", iArgs1);
                //No required parameter
                request.setAttribute("frameMessageID",
                                     "KAPM08914-E");
                request.setAttribute("frameMessage",
                                     getString(request,
                                     "KAPM08914-E"));
                request.setAttribute("frameDetailMessage",
                                     getString(request,
                                     "KAPM08914-E" + ".DetailMsg"));
                forward(request,response,FrameErrorConsts.ERROR_DIALOG);
                return;
            }

            //Acquire the required hidden parameter
            String hcmdsAppName = request.getParameter("hcmdsAppName");
            if (hcmdsAppName == null) {
                iArgs1 = new String[] {"hcmdsAppName", "<null>"};
                _mcfLog.put("run", "KAPM08913-E", iArgs1);
                
                request.setAttribute("frameMessageID",
                                     "KAPM08914-E");
                request.setAttribute("frameMessage",
                                     getString(request,
                                     "KAPM08914-E"));
                request.setAttribute("frameDetailMessage",
                                     getString(request,
                                     "KAPM08914-E" + ".DetailMsg"));
                
                forward(request,response,FrameErrorConsts.ERROR_DIALOG);
                return;
            }

			// The token value itself is not written to the log
			iArgs1 = new String[] {"hssoToken", "****"};
			// One argument array is reused for three log entries; its two slots are overwritten
			// with each parameter name and value before each put, so the order of assignments
			// matters.
			_mcfLog.put("run", "KAPM08153-I", iArgs1);
			iArgs1[0] = "hcmdsAppName";
			iArgs1[1] = hcmdsAppName;
			_mcfLog.put("run", "KAPM08153-I", iArgs1);
			iArgs1[0] = "hcmdsCss";
			iArgs1[1] = hcmdsCss;
			_mcfLog.put("run", "KAPM08153-I", iArgs1);
			
            // Get the display name of the application
            String appPackName = InterServlet.getAppDisplayName(hcmdsAppName);
            
            //Create the HCC context to operate to the HiCommand server
            HSSOContext context = new HSSOContext(hssoToken, appPackName);

            //Login
            context.login();

            // Create the locales list.
            ArrayList locales = null;

            // Without an Accept-Language header locales stays null and getURL passes that null on
            // to getLocalDisplayString; with the header the list keeps the request's locales in
            // decreasing order of preference.
            if (request.getHeader("accept-language") != null) {
                Enumeration allLocales = request.getLocales();
                locales = new ArrayList();
                while (allLocales.hasMoreElements()) {
                    Locale l = (Locale) allLocales.nextElement();
                    locales.add(l);
                }
            }
            
            //Execute the file menu.
            Vector file_vec = getURL(request,
                                     response,
                                     context,
                                     ASSOCTBLNAME_FILE,
                                     hcmdsAppName,
                                     locales);
            //Execute the GO menu.
            Vector go_vec = getURL(request,
                                   response,
                                   context,
                                   ASSOCTBLNAME_GO,
                                   hcmdsAppName,
                                   locales);

            // getLinks replaces this empty vector, so link_vec ends up null, not empty, when the
            // external link query fails.
            Vector link_vec = new Vector();
            link_vec = getLinks(request,
                                response,
                                context );

            //Execute the menu of help.
            Vector hlp_vec = getURL(request,
                                    response,
                                    context,
                                    ASSOCTBLNAME_HELP,
                                    hcmdsAppName,
                                    locales);

            // The help entries and the help menu come from two different association classes but
            // go through the same filtering and ordering in getURL.
            Vector hlpmenu_vec = getURL(request,
                    response,
                    context,
                    ASSOCTBLNAME_MENUHELP,
                    hcmdsAppName,
                    locales);

           //Execute the menu of version information.
            Vector ver_vec = getURL(request,
                                    response,
                                    context,
                                    ASSOCTBLNAME_VERSION,
                                    hcmdsAppName,
                                    locales);

            // ver_refAct starts as three empty strings so that it has the String[3] shape of a
            // menu entry even when the refresh query yields nothing.
            String[] ver_refAct = {"", "", ""};
            String refChangeAct = null;
            Vector ver_refAct_vec = getURL(request,
                                    response,
                                    context,
                                    ASSOCTBLNAME_REFRESH,
                                    hcmdsAppName,
                                    locales);
            // Only the first refresh entry counts and only its URL slot is used; if getURL
            // returned null or an empty vector, refChangeAct stays null and the default array is
            // never read.
            if ((ver_refAct_vec != null) && (!ver_refAct_vec.isEmpty()) )
            {
            	ver_refAct = (String[])ver_refAct_vec.firstElement();
            	refChangeAct = ver_refAct[2];
            }

            // A failing query or a missing instance gives a null formatter; an invalid pattern
            // string makes the SimpleDateFormat constructor throw IllegalArgumentException, which
            // is not caught there and reaches the generic Exception handler of run.
            SimpleDateFormat formatter = 
            	getRefreshDate(request,
            	                  response,
            	                  context, 
                                  ASSOCTBLNAME_REFRESH_DATE, 
                                  hcmdsAppName);
 
            
            // getLoginUser catches its own exceptions and returns an empty string, so this call
            // never aborts building the page.
            String userName = getLoginUser(request,response,context);
            
            // Get logoutFlg in TNB_ManagementConsoleSetting    
            String logoutFlg = getLogoutOption(request, response, context, ASSOCTBLNAME_MC, hcmdsAppName);
            	
    		// The comparison with the key relies on getString returning the key unchanged when no
    		// resource is defined; in that case the plain English default replaces it.
    		String strTooltipOpen = getString(request, keyTooltipOpen);
    		// If not exists property -> set default value.
    		if (strTooltipOpen.equals(keyTooltipOpen)) {
    			strTooltipOpen = valTooltipOpen;
    		}
    		String strTooltipClose = getString(request, keyTooltipClose);
    		// If not exists property -> set default value.
    		if (strTooltipClose.equals(keyTooltipClose)) {
    			strTooltipClose = valTooltipClose;
    		}            
    		
            //Resource for a display of global tasks bar
            String naviText[] = new String[10];
            // Each text array is sized 10 but only its leading slots are filled; here slots 0 to
            // 2, and the rest stay null.
            naviText[0]= getString(request, MENU_TIP_FILE);
            naviText[1]= getString(request, MENU_TIP_GO);
            naviText[2]= getString(request, MENU_TIP_HELP);

            String menuText[] = new String[10];
            menuText[0] = getString(request, MENU_FILE);
            menuText[1] = getString(request, MENU_GO);
            menuText[2] = getString(request, MENU_HELP);
            menuText[3] = getString(request, MENU_CLOSE);
            menuText[4] = getString(request, MENU_LOGOUT);
            menuText[5] = getString(request, MENU_ABOUT);
            menuText[6] = getString(request, MENU_ONLINE_HELP);
            
            String buttonText[] = new String[10];
            buttonText[0] = getString(request, MENU_TIP_CLOSE);
            buttonText[1] = getString(request, MENU_TIP_LOGOUT);
            buttonText[2] = getString(request, MENU_TIP_REFRESH);
           
            String linksText[] = new String[10];
            linksText[0] = getString(request, MENU_LINKS);
            linksText[1] = getString(request, MENU_TIP_LINKS);
            // Slot 2 of the links array is a fixed context path to the redirect page rather than a
            // resource string.
            linksText[2] = "/HiCommand/frame/RedirectLinks.jsp";   

            String msgText[] = new String[10];
	    	msgText[0] = getString(request, MSG_CLOSE);
	    	msgText[1] = getString(request, MSG_LOGOUT);
            
    		// Button image path from the resource.
    		String strImgBtnPath = getString(request, IMG_BTN);
    		
    		//Request for dispatch
            request.setAttribute(ApplicationBarAreaConsts.ICN_TREE_SHOW_GIF_TOOLTIPS,
            					strTooltipOpen);
            request.setAttribute(ApplicationBarAreaConsts.ICN_TREE_HIDE_GIF_TOOLTIPS,
            					strTooltipClose);
            request.setAttribute(IMG_BTN, strImgBtnPath);
            request.setAttribute(ACTION_MSG, msgText);
            request.setAttribute(SLINKS, linksText);
            request.setAttribute(BITEMS, buttonText);
            request.setAttribute(MENUTIP, naviText);
            request.setAttribute(MENUNAME, menuText);
            request.setAttribute(LABEL_REFRESHALL,
                                 getString(request,LABEL_REFRESHALL));
            request.setAttribute(LABEL_LOGINUSER,
                                 getString(request,LABEL_LOGINUSER));
            // The menu vectors are stored as they are: null means the repository query failed, an
            // empty vector means no application path or no authorized entries.
            request.setAttribute(FILE_VEC, file_vec);
            request.setAttribute(GO_VEC, go_vec);
            request.setAttribute(LINK_VEC, link_vec);
            request.setAttribute(HLP_VEC, hlp_vec);
            request.setAttribute(HLPMENU_VEC, hlpmenu_vec);
            request.setAttribute(VER_VEC, ver_vec);
            request.setAttribute(REFRESH_ACT, refChangeAct);
            request.setAttribute(REFRESH_DATE, formatter);
            request.setAttribute(USER_NAME, userName);
            request.setAttribute(LOGOUT_FLG, logoutFlg);

            // The raw token is put back on the request here, although the log above only ever
            // shows it masked.
            request.setAttribute("hssoToken", hssoToken);
            request.setAttribute("hcmdsAppName", hcmdsAppName);
            request.setAttribute("hcmdsCss", hcmdsCss);


            // This forward is the only success path; an IOException thrown by the forward itself
            // is caught by the IOException handler below, which then forwards to the error dialog.
            forward(request,response,GLOBALTASKSBARURL);
            return;

        }catch (HSSOIllegalArgumentException e) {
            //The error is output.
            _mcfLog.put("run", "KAPM08018-E", null);
            //The stack trace is output.
            _mcfLog.putStackTrace("run", e);

            //The error message is created to request.
            request.setAttribute("frameMessageID", 
                                 "KAPM08018-E");
            // The detail text is looked up under the message ID plus the .DetailMsg suffix, the
            // same pattern each window-style dialog in run uses.
            request.setAttribute("frameMessage",
                                 getString(request,
                                 "KAPM08018-E"));
            request.setAttribute("frameDetailMessage",
                                 getString(request,
                                 "KAPM08018-E" + 
                                 ".DetailMsg"));

            //The window style error dialog is displayed.
            forward(request,response,FrameErrorConsts.ERROR_DIALOG);
            return;


        } catch (HSSOAuthenticationException e) {
            //The error is output.
            _mcfLog.put("run", "KAPM08011-E", null);
            //The stack trace is output.
            _mcfLog.putStackTrace("run", e);

            //The error message is created to request.
            request.setAttribute("frameMessageID",
                                 "KAPM08011-E");
            // Authentication failures get their own message ID, separate from illegal-argument and
            // server-side sign-on failures, so the dialog text tells the three apart.
            request.setAttribute("frameMessage",
                                 getString(request,
                                 "KAPM08011-E"));
            request.setAttribute("frameDetailMessage",
                                 getString(request,
                                 "KAPM08011-E" +
                                 ".DetailMsg"));

            //The window style error dialog is displayed.
            forward(request,response,FrameErrorConsts.ERROR_DIALOG);
            return;

        } catch (HSSOServerException e) {
            //The error is output.
            _mcfLog.put("run", "KAPM08019-E", null);
            //The stack trace is output.
            _mcfLog.putStackTrace("run", e);
            //The error message is created to request.
            request.setAttribute("frameMessageID",
                                 "KAPM08019-E");
            request.setAttribute("frameMessage",
                                 getString(request,
                                 "KAPM08019-E"));
            request.setAttribute("frameDetailMessage",
                                 getString(request,
                                 "KAPM08019-E" + ".DetailMsg"));

            //The window style error dialog is displayed.
            forward(request,response,FrameErrorConsts.ERROR_DIALOG);
            return;

        } catch (IOException e) {
            //The error is output.
            _mcfLog.put("run", "KAPM08020-E", null);
            //The stack trace is output.
            _mcfLog.putStackTrace("run", e);
            //The error message is created to request.
            request.setAttribute("frameMessageID",
                                 "KAPM08020-E");
            // This handler also receives IOExceptions from forward and from the helper methods,
            // since all of them declare IOException.
            request.setAttribute("frameMessage",
                                 getString(request,
                                 "KAPM08020-E"));
            request.setAttribute("frameDetailMessage",
                                 getString(request,
                                 "KAPM08020-E" + ".DetailMsg"));

            //The window style error dialog is displayed.
            forward(request,response,FrameErrorConsts.ERROR_DIALOG);
            return;

        } catch (FrameException e) {

            // FrameException comes from getURL when menu entries mix ordered and unordered kinds
            // or lack a DisplayOrder; its own message ID and text are shown, through a different
            // page than the sign-on errors and without a detail message.
            request.setAttribute("frameMessageID", e.getMessageId());
            request.setAttribute("frameMessage", e.getMessage());
            forward( request, response, GLOBALTASKSBARURLERR );
            return;

        } catch (Exception e) {

            // Any other failure, for example a runtime exception from the repository helpers or
            // the date pattern, is logged under KAPM08001-E together with the exception but shown
            // to the user as KAPM08201-E.
            _mcfLog.putException("run","KAPM08001-E",e);
            //The error message is created to request.
            request.setAttribute("frameMessage",
                                 getString(request,
                                 "KAPM08201-E"));
            request.setAttribute("frameMessageID",
                                 "KAPM08201-E");
            forward(request, response, GLOBALTASKSBARURLERR);
            return;

        } finally {

            _mcfLog.put("run", "KAPM08902-I", null);

        }

    }

    /**
     *  Execute the menu acquired from CIMOM.
     *
     *   @param  request HTTP request
     *   @param  response HTTP response
     *   @param  context The HCC context used by Connect method to
     *                   execute operation to HiCommand server
     *   @param  assocTblName Association table name
     *   @param  appName HiCommand application name
     *   @param  locales Locales of the request, or null
     *   @return Vector contains the menu entries
     *   @exception ServletException  The exception occurred in servlet
     *   @exception IOException  The I/O exception occurred
     *   @exception HSSOException  The exception occurred in the HSSO client library
     */
    private Vector getURL(HttpServletRequest request,
                          HttpServletResponse response,
                          HSSOContext context,
                          String assocTblName,
                          String appName,
                          ArrayList locales)
        throws FrameException, ServletException, IOException, HSSOException
    {

        // Each entry is a String[3] of Name, display text and URL. flag holds the ordering mode
        // chosen by the first authorized entry: 0 undecided, 1 repository order, 2 DisplayOrder.
        // tree exists only in mode 2.
        CIMClient client = null;
        Vector resultVec = new Vector();
        String[] wMenu = new String[3];
        int flag = 0;
        TreeMap tree = null;
        Enumeration enumServices = null;

       
        _mcfLog.put("getURL", "KAPM08901-I", null);
        try {
        
            //Create the CIM client
            client = new CIMClient(context);

            //The permission set for user is acquired.
            Set permSet = context.getHSSOSubject().getHSSOPermission().getRights();
            //Set path of app.
            CIMObjectPath cop = getAppCop( client, appName );
            //GetMCFServerInfo
            ServerInfo svrInfo = (ServerInfo)this.getServletContext().getAttribute("ServerInfo");
            // ServerInfo is read from a servlet context attribute; cim is then used only to turn
            // ElementName into a localized display string.
            CIMManagedElement cim = new CIMManagedElement(svrInfo);
           
            // With no application name there is no path to start from, and an empty vector is
            // returned rather than null.
            if ( cop != null ) {

                CIMInstance wCI = null;

           
                // Walks from the application instance through the given association class to its
                // TNB_WebServiceAccessPoint instances, with the application in the Antecedent role
                // and the access points in the Dependent role.
                enumServices = client.associators(cop,
                                                 assocTblName,
                                                 "TNB_WebServiceAccessPoint",
                                                 ASSO_ANTECEDENT,
                                                 ASSO_DEPENDENT,
                                                 false,
                                                 false,
                                                 (String[])null);
                // Repeat until all instance has processed.
                while (enumServices.hasMoreElements()) {

                    wCI = (CIMInstance)enumServices.nextElement();

                    //If the menu is not authorized for user, skip it.
                    boolean founded = isAuthorized(wCI, client, permSet);
                    // Unauthorized entries are skipped before the ordering check, so they neither
                    // set the mode nor can trigger the mixing error.
                    if (!founded) {
                        continue;
                    }

                    wMenu = new String[3];
                    // Display text falls back in two steps: the raw ElementName is kept if
                    // localization throws ResourceException, and Name is used if that is still
                    // null. Name may itself be null here, so slot 1 can end up null while slots 0
                    // and 2 never do.
                    String tmpName = (String)Repository.getPropertyValue(wCI, "ElementName");
                    try {
                        tmpName = cim.getLocalDisplayString(client, wCI, "ElementName", locales);
                    } catch (ResourceException res) {
                        _mcfLog.putException("getURL", "KAPM08910-E", res);
                    }

                    String tmpName2 = (String)Repository.getPropertyValue(wCI, "Name");
                    String tmpname3 = (String)Repository.getPropertyValue(wCI, "URL");
                    if (tmpName2 != null) {
                        wMenu[0] = tmpName2;
                    } else {
                        wMenu[0] = "";
                    }
                    if (tmpName != null) {
                        wMenu[1] = tmpName;
                    } else {
                        wMenu[1] = tmpName2;
                    }
                    if (tmpname3 != null) {
                        wMenu[2] = tmpname3;
                    } else {
                        wMenu[2] = "";
                    }
                    //Menus with and without display order must not be mixed.
                    boolean isMenuService = Repository.isCimInstanceOf(client, wCI, TBLNAME_TNB_MENU);
                    // The first authorized entry fixes the mode and every later one must be of the
                    // same kind. Example: a plain access point A sets flag to 1, then a menu
                    // service B throws KAPM08017-E, and the whole bar is replaced by run's
                    // FrameException page.
                    switch (flag) {
                        // menus without display order were given
                        case 1:
                            if (isMenuService) {
                                String[] vArgs = {assocTblName};
                                _mcfLog.putException("getURL", "KAPM08015-E", vArgs);
                                throw new FrameException("KAPM08017-E", getString(request, "KAPM08017-E"));
                            }
                            break;
                        // menus with display order were given
                        case 2:
                            if (!isMenuService) {
                                String[] vArgs = {assocTblName};
                                _mcfLog.putException("getURL", "KAPM08015-E", vArgs);
                                throw new FrameException("KAPM08017-E", getString(request, "KAPM08017-E"));
                            }
                            break;
                        default:
                            if (isMenuService) {
                                tree = new TreeMap();
                                flag = 2;   // sorted by display order
                            } else {
                                flag = 1;   // kept in repository order
                            }
                            break;
                    }

                    // In mode 2 the entry is keyed by its Integer DisplayOrder. TreeMap.put
                    // replaces an earlier entry with an equal key, so with orders 3, 1, 3 only two
                    // entries survive and the second one with order 3 takes the place of the
                    // first.
                    if (flag == 2) {
                        // get display order and put element in the tree
                        Integer iDispOrder = (Integer)Repository.getPropertyValue(wCI, "DisplayOrder");
                        if (iDispOrder == null) {
                            _mcfLog.putException("getURL", "KAPM08016-E");
                            throw new FrameException("KAPM08017-E", getString(request, "KAPM08017-E"));
                        }
                        tree.put(iDispOrder, wMenu);
                        continue;   // don't add element yet
                    }
                    resultVec.add(wMenu);
                }   // while

                // Tree values come out in ascending key order, so orders 3, 1, 5 yield a vector of
                // the 1, 3, 5 entries; in mode 1 resultVec already holds the entries in repository
                // order.
                if (flag == 2) {
                    // set elements in the tree in the order to vector
                    for (String[] _wMenu : (Collection<String[]>) tree.values()) {
                        resultVec.add(_wMenu);
                    }
                    tree.clear();
                    tree = null;
                }
            }
            return resultVec;

        } catch (CIMRepositoryException reposiExp) {
            // Repository failures, including a CIMException from isAuthorized, return null for the
            // whole menu rather than a partial vector; FrameException and HSSOException are not
            // caught here and reach run.
            _mcfLog.putException("getURL", "KAPM08004-E", reposiExp);
            return null;
            
        } catch (CIMProviderException providerEx) {
            _mcfLog.putException("getURL", "KAPM08005-E", providerEx);
            return null;
            
        } catch (NoSuchElementException noElementEx) {
            _mcfLog.putException("getURL", "KAPM08006-E", noElementEx);
            return null;
            
        } catch (CIMException cimEx) {
            _mcfLog.putException("getURL", "KAPM08007-E", cimEx);
            return null;

        } finally {
            // The client is closed on every path, including when a FrameException is thrown out of
            // the loop.
            if (client != null) {
                client.close();
                client = null;
            }
            
            _mcfLog.put( "getURL", "KAPM08902-I", null);
        }
    }
    
    /**
     * Follows the given association from the application path to TNB_ManagementConsoleSetting
     * instances and returns their LogoutOption property as a string. When several instances are
     * found the last one read wins; no instance, no application name, or a CIM error gives null.
     * It opens and closes its own CIMClient on the shared context.
     */
    private String getLogoutOption(HttpServletRequest request,
            				HttpServletResponse response,
                        	HSSOContext context,
                        	String assocTblName,
                        	String appName)
            throws ServletException, IOException
    {
    	
    	CIMClient client = null;
    	String[] iArgs1 = new String[2];
    	String result = null;
   	
    	
    	try {
    		
    		_mcfLog.put("getLogoutOption", "KAPM08901-I", null);
    		
    		client = new CIMClient(context);
    		CIMObjectPath cop = getAppCop(client, appName);
	            
    		if (cop != null) {
    			Enumeration enumServices = client.associators(cop,
	                                                   assocTblName,
	                                                   TBLNAME_TNB_MCS,
	                                                   ASSO_ANTECEDENT,
	                                                   ASSO_DEPENDENT,
	                                                   true,
	                                                   true,
	                                                   (String[]) null);
    			
    			while (enumServices.hasMoreElements()) {
                     
    				CIMInstance wCI = (CIMInstance)enumServices.nextElement();
    				// Each iteration overwrites result, so only the value of the last instance
    				// enumerated is returned.
    				result = (String)Repository.getPropertyValue(wCI, PROPERTY_LOGOUTOPT);
	               
    			}
    		}

    		return result;
    			
    		
    	} catch (NoSuchElementException e) {
    		_mcfLog.putException("getLogoutOption", "KAPM08006-E", e);
            //No logout flag obtained
            request.getParameter("hcmdsCss");
            
            return null;
    	} catch (CIMException e) {
    		_mcfLog.putException("getLogoutOption", "KAPM08007-E", e);
            //No logout flag obtained
            request.getParameter("hcmdsCss");
            
            return null;
    	} finally {
    		if (client != null) {
    			client.close();
    			client = null;
    		}
    		_mcfLog.put("getLogoutOption", "KAPM08902-I", null);
    	}

    }
    
    
    /**
     * Returns the signed-in user's full name, falling back to the account name when the full name
     * is null or empty. Any exception, including HSSOIllegalStateException from the subject
     * lookup, is logged and turned into an empty string instead of propagating to run.
     */
    private String getLoginUser( HttpServletRequest request,
        					HttpServletResponse response,
        					   HSSOContext context)
    				throws ServletException, IOException, HSSOIllegalStateException
    {
    	
    	CIMClient client = null;
    	String[] iArgs1 = new String[2];
    	
    	try {
			
    		String userName = "";
    		_mcfLog.put("getLoginUser", "KAPM08901-I", null);
    		
    		HSSOSubject hssoSubject = context.getHSSOSubject();
    		
    		userName = hssoSubject.getFullName();
    		
    		// Example: a subject with an empty full name and the account name admin yields admin;
    		// a subject with a full name yields that name and the account name is never read.
    		if (userName == null || userName.equals("")) {
    			
    			userName = hssoSubject.getUserName();
    			
    		}
    		
    		return userName;
    		
    	} catch (Exception e) {
    		_mcfLog.putException("getLoginUser", "KAPM08001-E", e);
    		return "";
    		
    	} finally {
    		
    		if (client != null) {
    			client.close();
    			client = null;
    		}
    		
    		_mcfLog.put("getLoginUser", "KAPM08902-I", null);
    	}
    	   	
    	
    }
    
    /*
	 * Acquire the refresh date format of the application
	 */
    private SimpleDateFormat getRefreshDate(HttpServletRequest request,
			HttpServletResponse response,
			HSSOContext context,
			String assocTblName,
			String appName) 
		throws ServletException, IOException
    {
    
    	// Builds a formatter from the RefreshDate pattern with Locale.US, or with the default
    	// locale when LocaleConvert is "1". With several instances, the last one decides. The
    	// result is null when no instance exists or the query fails.
    	CIMClient client = null;
    	String[] iArgs1 = new String[2];
    	String result = null;
 
    	SimpleDateFormat fmt = null;
    	
    	
    	try {
    		
    		_mcfLog.put("getRefreshDate", "KAPM08901-I", null);
    		
    		client = new CIMClient(context);
    		CIMObjectPath cop = getAppCop(client, appName);
	            
    		if (cop != null) {
    			Enumeration enumServices = client.associators(cop,
	                                                   assocTblName,
	                                                   TBLNAME_TNB_RFD,
	                                                   ASSO_ANTECEDENT,
	                                                   ASSO_DEPENDENT,
	                                                   true,
	                                                   true,
	                                                   (String[]) null);
    			
    			while (enumServices.hasMoreElements()) {
                     
    				CIMInstance wCI = (CIMInstance)enumServices.nextElement();
    				result = (String)Repository.getPropertyValue(wCI, PROPERTY_REFRESHDATE);
    				String val = (String)Repository.getPropertyValue(wCI, "LocaleConvert");
    				
    				// The check is written as "1".equals(val), so a missing LocaleConvert (null)
    				// counts like any other value and selects Locale.US.
    				if(!"1".equals(val))
    				fmt = new SimpleDateFormat(result , Locale.US);	
    				else
    				fmt = new SimpleDateFormat(result);
	               
    			}
    		}

    		return fmt;
    			
    		
    	} catch (NoSuchElementException e) {
    		// Both failure kinds give null, so run stores a null formatter and the page is still
    		// built.
    		_mcfLog.putException("getRefreshDate", "KAPM08006-E", e);
            //No refresh date information acquired
    		return null;
    		
    	} catch (CIMException e) {
    		_mcfLog.putException("getRefreshDate", "KAPM08007-E", e);
            //No refresh date information acquired
            return null;
    	} finally {
    		if (client != null) {
    			client.close();
    			client = null;
    		}
    		_mcfLog.put("getRefreshDate", "KAPM08902-I", null);
    	}	

    }
    
    /*
	 * Create the object path of the application, or null if no name is given
	 */
    public static CIMObjectPath getAppCop(CIMClient client, String appName) throws CIMException {

        // getURL treats the null result as nothing configured and returns an empty vector, while
        // getLogoutOption and getRefreshDate return null; any non-empty name is passed unchanged
        // to the CIMObjectPath constructor.
        if (appName == null || appName.length() == 0) {
            return null;
        }
        return new CIMObjectPath(appName);

    }
    
    
    /**
     * Lists every TNB_ExternalWebURL instance in the repository as a String[3] of Name,
     * ElementName and URL, with each missing value replaced by an empty string. Unlike getURL it
     * does not depend on the application name, checks no permissions, does not localize
     * ElementName and keeps enumeration order. A CIM error gives null instead of a vector.
     */
    public Vector getLinks(HttpServletRequest request,
            								HttpServletResponse response,
            								   HSSOContext context)
        							throws ServletException, IOException {

    	CIMClient client = null;

    	try {
    	
    		Vector linkMenu = new Vector();
    		Enumeration enumServices = null;

    		client = new CIMClient(context);
    		CIMObjectPath cop = new CIMObjectPath(TBLNAME_TNB_EWU);

    		if (cop != null) {

    			enumServices = client.enumerateInstances(cop,
    													false,
    													false,
    													false,
    													false,
    													(String[]) null);
    			while (enumServices.hasMoreElements()) {

    				CIMInstance wCI = (CIMInstance)enumServices.nextElement();
    				String[] wSortItems = new String[3];
    				String tmpName = (String)Repository.getPropertyValue(wCI, "Name");

    				if (tmpName != null) {
    					wSortItems[0] = tmpName;
    				} else {
    					wSortItems[0] = "";
    				}
 		
    				String tmpName2 = (String)Repository.getPropertyValue(wCI, "ElementName");

    				if (tmpName2 != null) {
    					wSortItems[1] = tmpName2;
    				} else {
    					wSortItems[1] = "";
    				}

    				String tmpName3 = (String)Repository.getPropertyValue(wCI, "URL");

    				if (tmpName3 != null) {
    					wSortItems[2] = tmpName3;
    				} else {
    					wSortItems[2] = "";
    				}
 	           
    				// A fresh array is created per instance, so the entries in the vector never
    				// share storage.
    				linkMenu.add(wSortItems);

    			}

    		
    		}	

    		return linkMenu;
		
    	} catch (CIMRepositoryException reposiExp) {
            _mcfLog.putException("getLinks", "KAPM08004-E", reposiExp);
            return null;
            
        } catch (CIMProviderException providerEx) {
            _mcfLog.putException("getLinks", "KAPM08005-E", providerEx);
            return null;
            
        } catch (NoSuchElementException noElementEx) {
            _mcfLog.putException("getLinks", "KAPM08006-E", noElementEx);
            return null;
            
        } catch (CIMException cimEx) {
            _mcfLog.putException("getLinks", "KAPM08007-E", cimEx);
            return null;

        } finally {
            if (client != null) {
                client.close();
                client = null;
            }
            
            _mcfLog.put( "getLinks", "KAPM08902-I", null);
        }
    }

    /**
     * Confirm whether the user using this application is permitted to use it
     * @param wCI menu service access point
     * @param client CIMClient
     * @param permSet permission set of user
     * @return true if the menu may be used
     * @exception CIMException The exception occurred in the CIM operation
     */
    private boolean isAuthorized(CIMInstance wCI, CIMClient client, Set permSet) throws CIMException {
        // Access is decided in two steps: if the class of the instance carries the AUTHORIZED
        // qualifier with the value false, the entry is open to every user; otherwise the entry's
        // TNB_LocalPermission instances, reached through TNB_MenuPermission, are compared by Name
        // against the user's rights set.
        _mcfLog.put("isAuthorized", "KAPM08901-I", null);
        try {
            // The qualifier is read from the class of the instance, not the instance, so every
            // access point of one class shares a single setting.
            CIMQualifier wQual = client.getClass(wCI.getObjectPath()).getQualifier("AUTHORIZED");
            // AUTHORIZED "false" indicates to permit the access
            if (CIMValue.FALSE.equals(wQual.getValue())) {
                return true;
            }
            // If there is no permission associated with menu, the menu cannot be used
            Enumeration enumAssos = client.associators(wCI.getObjectPath(),
                                                       ASSOCTBLNAME_MENU_PERM,
                                                       TBLNAME_TNB_LOCAL_PERM,
                                                       "PartComponent",
                                                       "GroupComponent",
                                                       true, true,(String[])null);
            while (enumAssos.hasMoreElements()) {
                // Check if a permission of user includes permissions of this menu
                String permName = (String)Repository.getPropertyValue( (CIMInstance)enumAssos.nextElement(), "Name");
                // Example: a menu linked to the permissions View and Modify is allowed for a user
                // whose set contains Modify; the first match returns at once.
                if (permSet.contains(permName)) {
                    return true;
                }
            }
            // Reaching here means no linked permission matched or none exists, so a menu with no
            // linked permission is hidden unless its class sets AUTHORIZED to false; a
            // CIMException from either query is not caught here.
            return false;
        } finally {
            _mcfLog.put("isAuthorized", "KAPM08902-I", null);
        }
    }
    
    
}
