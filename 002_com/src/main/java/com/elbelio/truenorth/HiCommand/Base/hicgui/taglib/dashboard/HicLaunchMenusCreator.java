/*
 * Builds the ordered list of dashboard launch menus for one application and keeps it in a cache
 * keyed by application id and token. createOrderedList fills a map from application id to menu in
 * two passes: single sign-on access points first, then installed applications not yet seen. It
 * then walks the configured order, taking menus out of the map and adding "not installed"
 * placeholders for ids it lacks, and appends any leftovers sorted by id. getCachedList serves
 * lists from a static synchronized map that every instance shares. Launch links point at the
 * dashboard servlet and carry launch URL, token parameters and application id.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.taglib.dashboard;

import com.elbelio.truenorth.HiCommand.Base.Common.Base64;
import com.elbelio.truenorth.HiCommand.Base.Common.SyncWinNum;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOAccessPoint;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOIllegalStateException;
import com.elbelio.truenorth.HiCommand.Base.hicgui.common.logger.HicLoggerHolder;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.model.dashboard.LaunchMenu;

/**
 * <p>
 * <b>HicLaunchMenusCreator</b>
 * <p>
 * Purpose : Create dashboard LaunchMenu object
 */

public class HicLaunchMenusCreator {
    
    //Dash Board Servlet URL
    private final String  redirectUrl = "/HiCommand/servlet/com.elbelio.truenorth.HiCommand.Base.DashBoard.DashBoardServlet";
    
    // Class Name for log
    private final String classname = "HicLaunchMenusCreator";
    
    // Cached List
    private static Map cachedMap = Collections.synchronizedMap(new HashMap());
    
    /**
     * Token sent for installed applications that have no access point; URL-encoded with UTF-8, its
     * spaces become plus signs, giving "+PPNOEXIST+".
     */
    private final String PPNOEXISTTOKEN = " PPNOEXIST ";
    
    
    /**
     * Construct the Launch Menu Arraylist
     * 
     * @param hssotoken v4 hssotoken
     * @param ownAppId own application name for dashboard
     * @return List HicTag LaunchMenuList
     */
    public List createOrderedList(String hssotoken, String ownAppId) {
        String methodname = "createOrderedList";
        /* Return list ( LaunchMenu List) */
        List orderedMenuList = new ArrayList();
        
        // Any exception inside this block is logged and the list as built so far is still cached
        // and returned. It is empty if the failure comes before the ordering pass.
        try {
            HicDashboardRepositoryAccessor repo = new HicDashboardRepositoryAccessor(
                    hssotoken, ownAppId);
            // Computed once and reused for every access-point launch link below.
            String tokenParam = this.createUrlTokenParam(hssotoken, repo);
            HSSOAccessPoint[] accPoint = repo.getHSSOAccessPoint();
            
            HicDashboardPropertyReader reader = new HicDashboardPropertyReader(
                    ownAppId);
            
            String themeset = reader.getThemeSet(ownAppId);
            // The own application's theme number is the fallback for every application that has no
            // theme number of its own.
            String ownThemeNumber = getOwnAppThemeNum(ownAppId, themeset,
                    reader);
            
            /*
             * list contains the ordered list of PP_Id
             */
            List orderedAppNameList = reader.getAppTypesOrderedList(ownAppId);
            
            /*
             * temporary map which maps from the PP_Id to LaunchMenu object
             */
            HashMap map = new HashMap();
            
            for (int i = 0; i < accPoint.length; i++) {
                String appId = null;
                // When the access point has no application type, the first space-separated word of
                // its display name is used, e.g. "DeviceManager Server" gives "DeviceManager".
                appId = accPoint[i].getApplicationType();
                if (appId == null) {
                    // use the first word of the display name
                    appId = accPoint[i].getDisplayName().split(" ")[0];
                }
                
                // Display name falls back from the access point to the property reader and then to
                // the fixed abbreviation table; only a null at the end of that chain sends the
                // entry to the error log.
                String appDisplayName = accPoint[i].getApplicationName();
                if (appDisplayName == null) {
                    appDisplayName = reader.getDisplayName(appId);
                    if (appDisplayName == null) {
                        appDisplayName = getV4DisplayName(appId);
                    }
                }
                // The tooltip ends at appId, which is non-null here, so in this loop only a
                // missing display name sends the entry to the error branch.
                String appToolTip = accPoint[i].getToolTip();
                if (appToolTip == null) {
                    appToolTip = reader.getToolTip(appId);
                    if (appToolTip == null) {
                        appToolTip = appId;
                    }
                }
                
                /* Created from V4 Application Link Data */
                if ((appDisplayName != null) && (appToolTip != null)) {
                    
                    //--Create Indicator Url
                    String appIndicatorUrl = null;
                    /* In case of own dashboard, Its indicator link is same one. */
                    if (ownAppId.equals(appId)) {
                        String orgIndicatorUrl = accPoint[i].getIndicatorURL();
                        if (orgIndicatorUrl != null
                                && orgIndicatorUrl.startsWith("http")) {
                            URL indicatorUrl = new URL(orgIndicatorUrl);
                            appIndicatorUrl = createIndicatorUrl(indicatorUrl
                                    .getPath(), hssotoken);
                        } else {
                            // Relative URLs are used as they are; a null one gives a null
                            // indicator URL.
                            appIndicatorUrl = createIndicatorUrl(
                                    orgIndicatorUrl, hssotoken);
                        }
                    }
                    
                    //--Create Launch Menu's Link URL
                    String appUrl = null;
                    String appLaunchUrl = null;
                    // The own application gets no launch link, so its menu has a null URL.
                    if (!ownAppId.equals(appId)) {
                        appLaunchUrl = accPoint[i].getURL();
                        if (appLaunchUrl == null) {
                            appLaunchUrl = reader.getLaunchUrl(appId);
                        }
                        // A null or empty launch URL makes createLaunchURL return null, so the
                        // menu has no link.
                        appUrl = createLaunchURL(appLaunchUrl, tokenParam, appId);
                    }
                    
                    //--Check Theme Number, and Create Launch Menu Background Style Tag
                    String themeNum = getAppThemeNum(ownThemeNumber, ownAppId,
                            appId, themeset, reader);
                    // Installed menus use "bk-app.gif" and an empty CSS suffix.
                    String appGifPath = createAppBgStyle(themeNum, true);
                    
                    //--Get Css Class Name for installed launch menu.
                    String cssName = getCssClassName(true);
                    
                    LaunchMenu menu = createLaunchMenu(appDisplayName,
                            appToolTip, appIndicatorUrl, appUrl, cssName,
                            appGifPath, themeNum, appId);
                    
                    // If two access points resolve to the same appId, the later one replaces the
                    // earlier menu.
                    map.put(appId, menu);
                    writeMenuLog("createOrderedList", appId, appDisplayName,
                            appToolTip, appLaunchUrl);
                } else {
                    writeErrorMenuLog("createOrderedList", appId);
                }
            }
            
            /*
             * get the purged application List,and construct the list as per
             * orderList
             */
            
            String[] instAppIds = reader.getInstalledAppNames();
            
            if (instAppIds != null) {
                for (int i = 0; i < instAppIds.length; i++) {
                    // Installed applications without an access point get a menu with no indicator
                    // URL. Their link carries the placeholder token instead of the user's
                    // credentials.
                    if (!map.containsKey(instAppIds[i])) {
                        String appDisplayName = reader
                        .getDisplayName(instAppIds[i]);
                        String appToolTip = reader.getToolTip(instAppIds[i]);
                        
                        if ((appDisplayName != null) && (appToolTip != null)) {
                            String appUrl = null;
                            String appLaunchUrl = null;
                            if (!ownAppId.equals(instAppIds[i])) {
                                appLaunchUrl = reader.getLaunchUrl(instAppIds[i]);
                                appUrl = createLaunchURL(appLaunchUrl,
                                        "hssotoken=" + URLEncoder.encode(
                                                PPNOEXISTTOKEN, "UTF-8"),
                                        instAppIds[i]);
                            }
                            String themeNum = getAppThemeNum(ownThemeNumber,
                                    ownAppId, instAppIds[i], themeset,
                                    reader);
                            String appGifPath = createAppBgStyle(themeNum, true);
                            String cssName = getCssClassName(true);
                            LaunchMenu menu = createLaunchMenu(appDisplayName,
                                    appToolTip, null, appUrl, cssName,
                                    appGifPath, themeNum, instAppIds[i]);
                            map.put(instAppIds[i], menu);
                            writeMenuLog("createOrderedList", instAppIds[i],
                                    appDisplayName, appToolTip, appLaunchUrl);
                        } else {
                            writeErrorMenuLog("createOrderedList",
                                    instAppIds[i]);
                        }
                    }
                }
            }
            
            // Each id in the configured order moves its menu from the map into the result.
            // Afterwards the map holds only applications that the order does not name.
            Iterator it = orderedAppNameList.iterator();
            while (it.hasNext()) {
                String appKey = (String) it.next();
                if (map.containsKey(appKey)) {
                    orderedMenuList.add(map.get(appKey));
                    map.remove(appKey);
                } else {
                    // Ids in the order that have no menu yet become "not installed" entries: no
                    // link, no indicator, a "-no-inst" CSS suffix and the no-inst background.
                    String appDisplayName = reader.getDisplayName(appKey);
                    String appToolTip = reader.getToolTip(appKey);
                    if ((appDisplayName != null) && (appToolTip != null)) {
                        String cssName = getCssClassName(false);
                        String themeNum = getAppThemeNum(ownThemeNumber,
                                ownAppId, appKey, themeset, reader);
                        String appGifPath = createAppBgStyle(themeNum, false);
                        LaunchMenu noInstalledMenu = createLaunchMenu(
                                appDisplayName, appToolTip, null, null,
                                cssName, appGifPath, themeNum, appKey);
                        orderedMenuList.add(noInstalledMenu);
                        writeMenuLog("createOrderedList", appKey,
                                appDisplayName, appToolTip, null);
                    } else {
                        writeErrorMenuLog("createOrderedList", appKey);
                    }
                }
            }
            // Leftovers follow in natural String order of their ids, e.g. keys "Tuning" and
            // "Device" are appended as "Device", then "Tuning".
            if (!map.isEmpty()) {
                Object[] keyArray = map.keySet().toArray();
                Arrays.sort(keyArray);
                for (int i = 0; i < keyArray.length; i++) {
                    orderedMenuList.add(map.get((String) keyArray[i]));
                }
            }
            
        } catch (Exception e) {
            HicLoggerHolder.getLogger().printException(classname, methodname,
                    "KEHG07502-E", null, e);
        }
        // one list per application: the list of an earlier token goes
        cachedMap.keySet().removeIf(key -> ((List) key).get(0).equals(ownAppId));
        // The new list is stored under this token even when it is empty or partial after an
        // exception.
        cachedMap.put(createCacheKey(hssotoken, ownAppId), orderedMenuList);
        return orderedMenuList;
    }
    
    //--Create Cache Key (launch URLs carry the user's token, so the key includes it)
    private Object createCacheKey(String hssotoken, String ownAppId) {
        // A list from Arrays.asList compares by content, so a fresh key with the same id and token
        // finds the cached entry. Element 0 is the application id, which the removeIf in
        // createOrderedList reads.
        return Arrays.asList(new String[] { ownAppId, hssotoken });
    }
    
    /**
     * Get LaunchMenu List from Hash Map Cache
     * 
     * @param hssotoken v4 hssotoken
     * @param ownAppId own application name for dashboard
     * @return List LaunchMenu List
     */
    public List getCachedList(String hssotoken, String ownAppId) {
        Object cacheKey = createCacheKey(hssotoken, ownAppId);
        List cachedList = (List) cachedMap.get(cacheKey);
        // On a miss createOrderedList builds the list and already stores it; the put below stores
        // the same list under the same key again.
        if (cachedList == null) {
            cachedList = createOrderedList(hssotoken, ownAppId);
            cachedMap.put(cacheKey, cachedList);
        }
        return cachedList;
    }
    
    /**
     * Create Indicator's Url Servlet
     * 
     * @param indicatorUrl own application indicator url
     * @param hssotoken v4 hssotoken
     * @return String indicator url string
     * @throws UnsupportedEncodingException
     */
    private String createIndicatorUrl(String indicatorUrl, String hssotoken)
        throws UnsupportedEncodingException {
        /* Encoding setting for Encode */
        String enc = "UTF-8";
        String url = null;
        // A null indicator URL yields null rather than a URL holding only the token.
        if (indicatorUrl != null) {
            url = indicatorUrl + "?hssotoken="
            + URLEncoder.encode(hssotoken, enc);
        }
        return url;
    }
    
    /**
     * Create Url Token parameter
     * 
     * @param hssotoken v4 hssotoken
     * @param repo DashBoardRepository
     * @return URL Token Parameter
     * @throws HSSOIllegalStateException
     */
    private String createUrlTokenParam(String hssotoken,
            HicDashboardRepositoryAccessor repo)
    throws HSSOIllegalStateException {
        /* Encoding setting for Encode */
        String enc = "UTF-8";
        StringBuffer buf = new StringBuffer();
        try {
            // A v3 token is passed on as hssotoken. Otherwise the login id and key are
            // Base64-encoded, then URL-encoded, into utoken and ptoken joined by "&".
            if (repo.isV3Token(hssotoken)) {
                buf.append("hssotoken=").append(
                        URLEncoder.encode(hssotoken, enc));
            } else {
                String encodedUserId = Base64.encode(repo.getLoginId());
                String encodedUserKey = Base64.encode(repo.getKey());
                buf.append("utoken=").append(
                        URLEncoder.encode(encodedUserId, enc)).append("&")
                        .append("ptoken=").append(
                                URLEncoder.encode(encodedUserKey, enc));
            }
        } catch (UnsupportedEncodingException e) {
        }
        return buf.toString();
    }
    
    
    //--Create Launch Menu Object
    private LaunchMenu createLaunchMenu(String text, String tip,
            String indicatorUrl, String launchUrl, String cssName,
            String appBgStyle, String themeNum, String appType) {
        // Every field of the menu is set here; indicator and launch URLs may be null, as passed.
        LaunchMenu menu = new LaunchMenu();
        menu.setLaunchMenuText(text);
        menu.setLaunchMenuTip(tip);
        menu.setLaunchMenuIndicatorUrl(indicatorUrl);
        menu.setLaunchMenuUrl(launchUrl);
        menu.setLaunchMenuThemeNum(themeNum);
        menu.setLaunchMenuWinTarget(SyncWinNum.getSyncWinNum());
        menu.setLaunchMenuBgStyle(appBgStyle);
        menu.setLaunchMenuAppType(appType);
        menu.setLaunchMenuCssName(cssName);
        return menu;
    }
    
    //--Create Launch Menu's Link URL parameter.
    private String createLaunchURL(String URL, String tokenParam, String appid) {
        StringBuffer urlBuf = null;
        String appName = "appname=";
        String launchUrl = "launchurl=";
        /* Encoding setting for Encode */
        String enc = "UTF-8";
        if ((URL != null) && (URL.length() > 0)) {
            try {
                String encodedUrl = URLEncoder.encode(URL, enc);
                String encodedAppid = URLEncoder.encode(appid, enc);
                urlBuf = new StringBuffer();
                // The result has the form servlet?launchurl=<encoded
                // URL>&<tokenParam>&appname=<encoded id>. For example URL "/a b" is sent as
                // "launchurl=%2Fa+b".
                urlBuf.append(this.redirectUrl).append("?")
                .append(launchUrl).append(encodedUrl).append("&")
                .append(tokenParam).append("&").append(appName)
                .append(encodedAppid);
                return urlBuf.toString();
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        } else {
            return null;
        }
    }
    
    /**
     * Returns the suffix for the menu CSS class: "" when installed, "-no-inst" otherwise.
     */
    private String getCssClassName(boolean isInstalled) {
        String strThemeClassName = "";
        if (!isInstalled) {
            strThemeClassName = "-no-inst";
        }
        return strThemeClassName;
    }
    
    /**
     * For theme "3", installed, the result is
     * "background-image:url(/custom/common/T3/images/bk-app.gif);".
     */
    private String createAppBgStyle(String number, boolean isInstalled) {
        String appDir = "/custom/common/T";
        String gifDir = "/images/";
        String installedGif = "bk-app.gif";
        String noInstalledGif = "bk-app-no-inst.gif";
        
        // Dashboard のテーマ番号がない場合は空の背景指定タグを返す。
        if (number == null)
            return "";
        
        StringBuffer appBgStyleBuf = new StringBuffer();
        appBgStyleBuf.append("background-image:url(").append(appDir).append(
                number).append(gifDir);
        if (isInstalled)
            appBgStyleBuf.append(installedGif);
        else
            appBgStyleBuf.append(noInstalledGif);
        appBgStyleBuf.append(");");
        
        return appBgStyleBuf.toString();
    }
    
    private String getOwnAppThemeNum(String ownAppId, String themeset,
            HicDashboardPropertyReader reader) {
        // The own application's theme is read with the own id as both owner and target id.
        String ownAppThemeNum = reader.getThemeNum(ownAppId, ownAppId,
                themeset);
        
        return ownAppThemeNum;
    }
    
    private String getAppThemeNum(String ownAppThemeNum, String ownAppId,
            String appId, String themeset, HicDashboardPropertyReader reader) {
        // The reader is asked for this application's theme under the own application and theme
        // set. When that is null the own theme number is used, and it may itself be null, which
        // yields an empty background style.
        String themeNum = reader.getThemeNum(ownAppId, appId, themeset);
        if (themeNum == null)
            themeNum = ownAppThemeNum;
        
        return themeNum;
    }
    
    //--Write Log
    private void writeMenuLog(String methodname, String ppid,
            String displayName, String toolTip, String launchUrl) {
        // Null launch URLs, as for the own application and not-installed entries, are logged as an
        // empty string.
        if(launchUrl == null) {
            launchUrl = "";
        }
        HicLoggerHolder.getLogger().printTraceMsg(classname, methodname,
                "KEHG07503-I",
                new String[] { ppid, displayName, toolTip, launchUrl });
    }
    
    //--Write Error Log
    private void writeErrorMenuLog(String methodname, String ppid) {
        // Logs only the id of an application whose menu was skipped for lack of display name or
        // tooltip.
        HicLoggerHolder.getLogger().printTraceMsg(classname, methodname,
                "KEHG07504-E", new String[] { ppid });
    }
    
    /**
     * Fixed short names for known application ids; TieredStorageManager maps to the same name as
     * DeviceManager. Any other id returns null, which sends the access point to the error log.
     */
    private String getV4DisplayName(String appId) {
        if (appId.equals("DeviceManager")) {
            return "HDvM";
        } else if (appId.equals("TuningManager")) {
            return "HTnM";
        } else if (appId.equals("ReplicationMonitor")) {
            return "HRpM";
        } else if (appId.equals("TieredStorageManager")) {
            return "HDvM";
        } else if (appId.equals("ProvisioningManager")) {
            return "HPvM";
        }
        return null;
    }
}
