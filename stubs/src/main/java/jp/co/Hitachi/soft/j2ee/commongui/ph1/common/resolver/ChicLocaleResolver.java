/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the locale resolver that takes the request's locale (its Accept-Language).
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.common.resolver;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.bean.setresolver.LocaleResolver;

public class ChicLocaleResolver implements LocaleResolver {

    public Locale getLocale(HttpServletRequest request) {
        return request.getLocale();
    }
}
