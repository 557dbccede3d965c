/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the look DashboardLook, with the setters called by HicDashboardLook.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.look.dashboard;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.LookBase;

public class DashboardLook extends LookBase {

    public void setDashboard(String style) { put("Dashboard", style); }
    public void setDashboardApp(String style) { put("DashboardApp", style); }
    public void setDashboardAppLaunch(String style) { put("DashboardAppLaunch", style); }
    public void setDashboardAppTitle(String style) { put("DashboardAppTitle", style); }
    public void setDashboardMenu(String style) { put("DashboardMenu", style); }
    public void setQvBox(String style) { put("QvBox", style); }
    public void setQvLeftTitle(String style) { put("QvLeftTitle", style); }
    public void setQvMiddleContents(String style) { put("QvMiddleContents", style); }
    public void setQvMiddleTitle(String style) { put("QvMiddleTitle", style); }
    public void setQvRightTitle(String style) { put("QvRightTitle", style); }
    public void setQvTitle(String style) { put("QvTitle", style); }
    public void setTextBold(String style) { put("TextBold", style); }
    public void setTextRight(String style) { put("TextRight", style); }
}
