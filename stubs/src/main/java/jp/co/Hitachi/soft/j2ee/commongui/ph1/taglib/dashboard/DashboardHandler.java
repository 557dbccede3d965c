/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the handler of the dashboard tag: a quick-view box with the title and one block per
 * launch menu, in the list's order. A block has the application class name (the look's with the
 * menu's suffix), the menu's background style and tool tip, the application's name (a link to the
 * launch URL when the menu has one, in the menu's target window) and its indicator page when it
 * has one. Attribute: launchMenus (a List of LaunchMenu).
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib.dashboard;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspWriter;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.common.DataModelBase;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.dashboard.DashboardLook;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.model.dashboard.DashboardDataModel;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.model.dashboard.LaunchMenu;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib.ChicTagHandler;

public class DashboardHandler extends ChicTagHandler<DashboardLook, DashboardDataModel> {

    private List<LaunchMenu> m_launchMenus;

    public DashboardHandler() {
        setLook(new DashboardLook());
    }

    public void setLaunchMenus(List<LaunchMenu> launchMenus) {
        m_launchMenus = launchMenus;
    }

    protected DashboardDataModel createDataModel() {
        return new DashboardDataModel();
    }

    protected void updateDataModel(DataModelBase f_model) {
        DashboardDataModel model = (DashboardDataModel)f_model;
        model.setLaunchMenus(m_launchMenus);
    }

    protected void writeStart(JspWriter out, DashboardDataModel model) throws IOException {
        out.print("<div" + cls("Dashboard") + ">");
        writeQvBoxStart(out, model.getTitle(), "QvBox", "QvTitle", "QvLeftTitle", "QvMiddleTitle", "QvRightTitle",
                "TextBold", "QvMiddleContents");
        out.print("<div" + cls("DashboardMenu") + ">");
        for (LaunchMenu menu : model.getLaunchMenus()) {
            String app = m_look.get("DashboardApp");
            String suffix = menu.getLaunchMenuCssName();
            out.print("<div class=\"" + escape((app == null ? "" : app) + (suffix == null ? "" : suffix))
                    + "\" style=\"" + escape(menu.getLaunchMenuBgStyle()) + "\" title=\""
                    + escape(menu.getLaunchMenuTip()) + "\"><div" + cls("DashboardAppTitle") + ">");
            if (menu.getLaunchMenuUrl() != null) {
                out.print("<a" + cls("DashboardAppLaunch") + " href=\"" + escape(menu.getLaunchMenuUrl())
                        + "\" target=\"" + escape(menu.getLaunchMenuWinTarget()) + "\">"
                        + escape(menu.getLaunchMenuText()) + "</a>");
            } else {
                out.print("<span" + cls("TextBold") + ">" + escape(menu.getLaunchMenuText()) + "</span>");
            }
            out.print("</div>");
            if (menu.getLaunchMenuIndicatorUrl() != null) {
                out.print("<iframe src=\"" + escape(menu.getLaunchMenuIndicatorUrl()) + "\"></iframe>");
            }
            out.print("</div>");
        }
        out.print("</div>");
    }

    protected void writeEnd(JspWriter out, DashboardDataModel model) throws IOException {
        writeQvBoxEnd(out);
        out.print("</div>");
    }
}
