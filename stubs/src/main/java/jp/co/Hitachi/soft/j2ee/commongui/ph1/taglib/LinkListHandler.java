/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): what the handlers of a list of links (explorer, tab layout) share: the attributes
 * items ({label, url} pairs) and selected (index), and the URL base of relative links.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.common.DataModelBase;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.LookBase;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.model.LinkListDataModel;

public abstract class LinkListHandler<L extends LookBase, M extends LinkListDataModel> extends ChicTagHandler<L, M> {

    private String[][] m_items;
    private int m_selected = -1;
    private String m_urlBase;

    public void setItems(String[][] items) {
        m_items = items;
    }

    public void setSelected(int selected) {
        m_selected = selected;
    }

    public void setUrlBase(String urlBase) {
        m_urlBase = urlBase;
    }

    protected void updateDataModel(DataModelBase f_model) {
        LinkListDataModel model = (LinkListDataModel)f_model;
        model.setItems(m_items);
        model.setSelected(m_selected);
        model.setUrlBase(m_urlBase);
    }
}
