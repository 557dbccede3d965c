/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the model of a list of links (a tab layout's tabs, an explorer's items): the
 * links as {label, url} pairs, the index of the selected one (-1 for none) and the URL base that
 * relative links are taken under.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.model;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.common.DataModelBase;

public class LinkListDataModel extends DataModelBase {

    private String[][] m_items = new String[0][];
    private int m_selected = -1;
    private String m_urlBase;

    public String[][] getItems() {
        return m_items;
    }

    public void setItems(String[][] items) {
        m_items = items == null ? new String[0][] : items;
    }

    public int getSelected() {
        return m_selected;
    }

    public void setSelected(int selected) {
        m_selected = selected;
    }

    public String getUrlBase() {
        return m_urlBase;
    }

    public void setUrlBase(String urlBase) {
        m_urlBase = urlBase;
    }
}
