/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): what every look holds, the CSS class names (or image paths) that its setters set, by
 * the setter's name without "set". A tag handler writes them into its HTML; an unset one is null.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.look;

import java.util.HashMap;
import java.util.Map;

public abstract class LookBase {

    private final Map<String, String> m_styles = new HashMap<>();

    protected void put(String name, String style) {
        m_styles.put(name, style);
    }

    public String get(String name) {
        return m_styles.get(name);
    }
}
