/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the handler of the property table tag. Attributes: kind ("Row" unless given, or "Column";
 * another value is an error), items (the labels first, then each set of values). A "Row" table has one
 * line per label: the label cell (the first line's or the normal line label class) and its values
 * (the normal or, in the last line, the last line data class). A "Column" table has the labels in
 * its first line (first line class; first or normal row label class) and one line per set of
 * values (normal or last line, odd or even; normal or, in the last column, last row data class).
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib.proptable;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.common.DataModelBase;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.common.exception.ChicException;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.proptable.PTableLook;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.model.proptable.PTableDataModel;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib.ChicTagHandler;

public class PTableHandler extends ChicTagHandler<PTableLook, PTableDataModel> {

    protected String m_kind = "Row";
    private String[][] m_items;

    public PTableHandler() {
        setLook(new PTableLook());
    }

    public void setKind(String kind) {
        m_kind = kind;
    }

    public void setItems(String[][] items) {
        m_items = items;
    }

    protected PTableDataModel createDataModel() {
        return new PTableDataModel();
    }

    protected void updateDataModel(DataModelBase f_model) throws ChicException {
        if (!"Row".equals(m_kind) && !"Column".equals(m_kind)) {
            throw new ChicException("The kind of a property table must be Row or Column: " + m_kind);
        }
        PTableDataModel model = (PTableDataModel)f_model;
        model.setKind(m_kind);
        if (m_items != null && m_items.length > 0) {
            model.setItems(m_items);
        }
    }

    protected void writeStart(JspWriter out, PTableDataModel model) throws IOException {
        String[][] items = model.getItems();
        String[] labels = items[0];
        out.print("<div" + cls("M_table_box") + "><div" + cls("M_table_contents") + "><table" + cls("M_list_contents") + ">");
        if (model.getKind().equals("Row")) {
            for (int i = 0; i < labels.length; i++) {
                out.print("<tr><th" + cls(i == 0 ? "M_first_line_label" : "M_normal_line_label") + ">" + escape(labels[i]) + "</th>");
                for (int r = 1; r < items.length; r++) {
                    out.print("<td" + cls(i == labels.length - 1 ? "M_last_line_data" : "M_normal_line_data") + ">"
                            + escape(items[r][i]) + "</td>");
                }
                out.print("</tr>");
            }
        } else {
            out.print("<tr" + cls("M_first_line") + ">");
            for (int j = 0; j < labels.length; j++) {
                out.print("<th" + cls(j == 0 ? "M_first_row_label" : "M_normal_row_label") + ">" + escape(labels[j]) + "</th>");
            }
            out.print("</tr>");
            for (int r = 1; r < items.length; r++) {
                out.print("<tr" + cls((r == items.length - 1 ? "M_last_line_" : "M_normal_line_") + (r % 2 == 1 ? "odd" : "even")) + ">");
                for (int j = 0; j < labels.length; j++) {
                    out.print("<td" + cls(j == labels.length - 1 ? "M_last_row_data" : "M_normal_row_data") + ">"
                            + escape(items[r][j]) + "</td>");
                }
                out.print("</tr>");
            }
        }
        out.print("</table></div></div>");
    }
}
