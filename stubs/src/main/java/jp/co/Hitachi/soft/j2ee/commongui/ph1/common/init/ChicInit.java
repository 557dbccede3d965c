/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the per-application set-up that an application's JSP runs before the tags. It keeps the
 * application's container in the servlet context, where every tag handler of the web application
 * finds it. The stand-in writes no log of its own and always escapes the text it writes, whatever
 * the escape type.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.common.init;

import javax.servlet.ServletContext;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.common.ChicLoggerIF;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib.ServletContextContainer;

public class ChicInit {

    public static void init(ServletContext application, ServletContextContainer container,
            ChicLoggerIF logger, String commonUrlBase, int escapeType) {
        container.setCommonUrlBase(commonUrlBase);
        application.setAttribute(ServletContextContainer.ATTRIBUTE, container);
    }
}
