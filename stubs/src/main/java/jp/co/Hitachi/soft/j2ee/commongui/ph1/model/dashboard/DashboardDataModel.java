/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the model of the dashboard tag: its title and its launch menus.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.model.dashboard;

import java.util.ArrayList;
import java.util.List;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.common.DataModelBase;

public class DashboardDataModel extends DataModelBase {

    private String m_title;
    private List<LaunchMenu> m_launchMenus = new ArrayList<>();

    public String getTitle() {
        return m_title;
    }

    public void setTitle(String title) {
        m_title = title;
    }

    public List<LaunchMenu> getLaunchMenus() {
        return m_launchMenus;
    }

    public void setLaunchMenus(List<LaunchMenu> launchMenus) {
        m_launchMenus = launchMenus == null ? new ArrayList<>() : launchMenus;
    }
}
