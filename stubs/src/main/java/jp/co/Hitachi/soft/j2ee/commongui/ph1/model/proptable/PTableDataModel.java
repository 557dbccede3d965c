/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the model of the property table: its kind ("Row": one line per label, each
 * label beside its values; "Column": the labels in the first line, each further line one set of
 * values) and its items, whose first entry holds the labels and each further entry one set of
 * values.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.model.proptable;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.common.DataModelBase;

public class PTableDataModel extends DataModelBase {

    private String m_kind;
    private String[][] m_items = new String[][] {new String[0]};

    public String getKind() {
        return m_kind;
    }

    public void setKind(String kind) {
        m_kind = kind;
    }

    public String[][] getItems() {
        return m_items;
    }

    public void setItems(String[][] items) {
        m_items = items;
    }
}
