/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the model of the filter buttons of a table: the page (relative to the URL bases)
 * that applies or resets the filter, the URL bases, and the buttons' labels.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.model.table;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.common.DataModelBase;

public class FilterButtonsDataModel extends DataModelBase {

    private String m_action;
    private String m_urlBase;
    private String m_actButtonUrlBase;
    private String m_filterLabel;
    private String m_resetLabel;

    public String getAction() {
        return m_action;
    }

    public void setAction(String action) {
        m_action = action;
    }

    public String getUrlBase() {
        return m_urlBase;
    }

    public void setUrlBase(String urlBase) {
        m_urlBase = urlBase;
    }

    public String getActButtonUrlBase() {
        return m_actButtonUrlBase;
    }

    public void setActButtonUrlBase(String actButtonUrlBase) {
        m_actButtonUrlBase = actButtonUrlBase;
    }

    public String getFilterLabel() {
        return m_filterLabel;
    }

    public void setFilterLabel(String filterLabel) {
        m_filterLabel = filterLabel;
    }

    public String getResetLabel() {
        return m_resetLabel;
    }

    public void setResetLabel(String resetLabel) {
        m_resetLabel = resetLabel;
    }
}
