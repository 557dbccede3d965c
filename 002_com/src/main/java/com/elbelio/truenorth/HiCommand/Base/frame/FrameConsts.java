/*
 * Holds the frame layer's shared constants as static finals, with no methods or state: frame
 * names, request and attribute keys, servlet path prefixes, property keys for the HSSO server
 * settings, and the resource bundle location.
 */
package com.elbelio.truenorth.HiCommand.Base.frame;

public  class FrameConsts {


	// フレーム共通の定義
	public static final String URL_BASE = "/HiCommand";
    /**
     * This literal equals URL_BASE followed by VP_SERVLET_BASE, so changing either of those does
     * not update it. Both servlet prefixes end in a dot, so appending a class name such as X gives
     * a path ending in frameservlet.X.
     */
    public static final String URL_SERVLET_BASE = "/HiCommand/servlet/com.elbelio.truenorth.HiCommand.Base.frameservlet.";
    public static final String VP_SERVLET_BASE ="/servlet/com.elbelio.truenorth.HiCommand.Base.frameservlet.";

	public static final String FRM_BRANDINGBAR = "BrandingBarAreaFrm";
	public static final String FRM_GLOBALTASKSBAR = "GlobalTaskBarAreaFrm";
    public static final String FRM_EXPLORER = "ExplorerAreaFrm";
	public static final String FRM_REPORT="ReportAreaFrm";
    public static final String FRM_NAVIGATION = "NavigationAreaFrm";
    public static final String FRM_APPLICATIONBAR = "ApplicationBarAreaFrm";
    public static final String FRM_GLOBALTASKBAR_REFRESH = "GlobalTaskBarAreaRefreshFrm";

    public static final String HSSO_TOKEN = "hssoToken";
    public static final String APP_NAME = "hcmdsAppName";
    public static final String STYLE_SHEET = "hcmdsCss";
    /**
     * Each value is three comma-separated sizes. The closed form moves the 170 of the second entry
     * to an 8 in the first, and the trailing * stays in both.
     */
    public static final String EXPLORER_OPEN = "0,170,*";
    public static final String EXPLORER_CLOSE = "8,0,*";

    public static final int MAX_USER_NAME =30;

    /** HSSOトークン取得ROであることを示す文字列
     */
    public static final String RO_HSSO_TOKEN = "com.elbelio.truenorth.HiCommand.Base.frame.roHssotoken";

	public static final String CHAR_SET = "UTF-8";
	public static final String RP_APP_NAME = "hcmds_appName";
	public static final String RO_APP_NAME = "com.elbelio.truenorth.HiCommand.Base.frame.AppName";
	public static final String RP_LANG = "hcmdsLang";

    /** HSSO設定情報 */
    public static final String HSSO_HOST = "hsso.hostname";
    public static final String HSSO_PORT = "hsso.hostport";
    public static final String HSSO_SSLPORT = "hsso.sslport";
    public static final String HSSO_SSLMODE = "hsso.ssl";

    // リソースバンドル情報
    public static final String BASENAME = "/custom/common/resource";
    public static final String RESOURCENAME = "hbaseresource";

    /** ユーザ名最大長の設定Key */
    public static final String KEY_MAX_USER_NAME = "USER.maxUserName";


    }
