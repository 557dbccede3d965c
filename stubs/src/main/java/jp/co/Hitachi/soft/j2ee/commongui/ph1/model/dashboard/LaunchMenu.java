/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): one launch menu of the dashboard: the application's name, tool tip, indicator and
 * launch URLs, theme number, target window, background style, application type and the suffix of
 * its CSS class name (empty when the application is installed).
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.model.dashboard;

public class LaunchMenu {

    private String m_launchMenuText;
    private String m_launchMenuTip;
    private String m_launchMenuIndicatorUrl;
    private String m_launchMenuUrl;
    private String m_launchMenuThemeNum;
    private String m_launchMenuWinTarget;
    private String m_launchMenuBgStyle;
    private String m_launchMenuAppType;
    private String m_launchMenuCssName;

    public String getLaunchMenuText() {
        return m_launchMenuText;
    }

    public void setLaunchMenuText(String text) {
        m_launchMenuText = text;
    }

    public String getLaunchMenuTip() {
        return m_launchMenuTip;
    }

    public void setLaunchMenuTip(String tip) {
        m_launchMenuTip = tip;
    }

    public String getLaunchMenuIndicatorUrl() {
        return m_launchMenuIndicatorUrl;
    }

    public void setLaunchMenuIndicatorUrl(String indicatorUrl) {
        m_launchMenuIndicatorUrl = indicatorUrl;
    }

    public String getLaunchMenuUrl() {
        return m_launchMenuUrl;
    }

    public void setLaunchMenuUrl(String url) {
        m_launchMenuUrl = url;
    }

    public String getLaunchMenuThemeNum() {
        return m_launchMenuThemeNum;
    }

    public void setLaunchMenuThemeNum(String themeNum) {
        m_launchMenuThemeNum = themeNum;
    }

    public String getLaunchMenuWinTarget() {
        return m_launchMenuWinTarget;
    }

    public void setLaunchMenuWinTarget(String winTarget) {
        m_launchMenuWinTarget = winTarget;
    }

    public String getLaunchMenuBgStyle() {
        return m_launchMenuBgStyle;
    }

    public void setLaunchMenuBgStyle(String bgStyle) {
        m_launchMenuBgStyle = bgStyle;
    }

    public String getLaunchMenuAppType() {
        return m_launchMenuAppType;
    }

    public void setLaunchMenuAppType(String appType) {
        m_launchMenuAppType = appType;
    }

    public String getLaunchMenuCssName() {
        return m_launchMenuCssName;
    }

    public void setLaunchMenuCssName(String cssName) {
        m_launchMenuCssName = cssName;
    }
}
