/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the model of the explorer tag: a titled box of links.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.model.explorer;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.model.LinkListDataModel;

public class ExplorerDataModel extends LinkListDataModel {

    private String m_title;

    public String getTitle() {
        return m_title;
    }

    public void setTitle(String title) {
        m_title = title;
    }
}
