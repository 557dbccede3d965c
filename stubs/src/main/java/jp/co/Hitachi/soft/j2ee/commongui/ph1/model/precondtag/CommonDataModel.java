/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the model of the common tag: the URL bases of the application's and of the common web
 * content.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.model.precondtag;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.common.DataModelBase;

public class CommonDataModel extends DataModelBase {

    private String m_urlBase;
    private String m_commonUrlBase;

    public String getUrlBase() {
        return m_urlBase;
    }

    public void setUrlBase(String urlBase) {
        m_urlBase = urlBase;
    }

    public String getCommonUrlBase() {
        return m_commonUrlBase;
    }

    public void setCommonUrlBase(String commonUrlBase) {
        m_commonUrlBase = commonUrlBase;
    }
}
