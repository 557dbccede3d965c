/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): its message bundle "jp.co.Hitachi.soft.j2ee.commongui.ph1.common.message", which an
 * application loads for the logger it hands to ChicInit.init. It holds the stand-in's own labels.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.common;

import java.util.ListResourceBundle;

public class message extends ListResourceBundle {

    protected Object[][] getContents() {
        return new Object[][] {
            {"FilterButtons.filter", "Filter"},
            {"FilterButtons.reset", "Reset"},
        };
    }
}
