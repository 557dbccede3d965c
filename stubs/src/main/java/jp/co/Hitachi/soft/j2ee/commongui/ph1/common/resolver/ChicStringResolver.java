/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): a string resolver over one resource bundle, in the locale given.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.common.resolver;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.bean.setresolver.StringResolver;

public class ChicStringResolver implements StringResolver {

    private final String m_baseName;

    public ChicStringResolver(String baseName) {
        m_baseName = baseName;
    }

    public String getString(String key, Locale locale, HttpServletRequest request) {
        return ResourceBundle.getBundle(m_baseName, locale).getString(key);
    }
}
