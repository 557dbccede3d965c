/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the per-application settings that ChicInit.init keeps in the servlet context for the
 * tag handlers: the application's locale resolver and the URL base of the common web content.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.bean.setresolver.LocaleResolver;

public class ServletContextContainer {

    /** The servlet context attribute that holds the container. */
    public static final String ATTRIBUTE = ServletContextContainer.class.getName();

    private LocaleResolver m_apLr;
    private String m_commonUrlBase;

    public LocaleResolver getApLr() {
        return m_apLr;
    }

    public void setApLr(LocaleResolver apLr) {
        m_apLr = apLr;
    }

    public String getCommonUrlBase() {
        return m_commonUrlBase;
    }

    public void setCommonUrlBase(String commonUrlBase) {
        m_commonUrlBase = commonUrlBase;
    }
}
