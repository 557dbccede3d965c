/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the interface that gives the tag handlers a localized string for a key.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.bean.setresolver;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public interface StringResolver {

    String getString(String key, Locale locale, HttpServletRequest request);
}
