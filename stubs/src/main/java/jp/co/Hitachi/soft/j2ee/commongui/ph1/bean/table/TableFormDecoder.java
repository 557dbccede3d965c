/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): decodes the "tableContext" form value that a table page posts. In this stand-in the
 * value is form-encoded text with one "clickedRowKey=<key>" pair per clicked (checked) row, for
 * example "clickedRowKey=alice&clickedRowKey=bob"; other pairs are ignored.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.bean.table;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TableFormDecoder {

    private static final String CLICKED_ROW_KEY = "clickedRowKey";

    private final CheckCondition m_checkCondition;

    private TableFormDecoder(String[] clickedRowKeys) {
        m_checkCondition = new CheckCondition(clickedRowKeys);
    }

    /**
     * A missing value (null) gives no clicked row keys (null); an empty one gives an empty array.
     */
    public static TableFormDecoder decode(String tableContext) {
        if (tableContext == null) {
            return new TableFormDecoder(null);
        }
        List<String> keys = new ArrayList<>();
        for (String pair : tableContext.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && CLICKED_ROW_KEY.equals(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8))) {
                keys.add(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return new TableFormDecoder(keys.toArray(new String[0]));
    }

    public CheckCondition getCheckCondition() {
        return m_checkCondition;
    }

    /** The check state of the table's rows. */
    public static class CheckCondition {

        private final String[] m_clickedRowKeys;

        CheckCondition(String[] clickedRowKeys) {
            m_clickedRowKeys = clickedRowKeys;
        }

        public String[] getClickedRowKeys() {
            return m_clickedRowKeys;
        }
    }
}
