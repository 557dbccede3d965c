/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the handler of the explorer tag: a quick-view box with the title and one line per
 * item, each a link; the selected item's line has the look's selected class. Attributes:
 * items ({label, url} pairs), selected (index).
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib.explorer;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.explorer.ExplorerLook;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.model.explorer.ExplorerDataModel;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib.LinkListHandler;

public class ExplorerHandler extends LinkListHandler<ExplorerLook, ExplorerDataModel> {

    public ExplorerHandler() {
        setLook(new ExplorerLook());
    }

    protected ExplorerDataModel createDataModel() {
        return new ExplorerDataModel();
    }

    protected void writeStart(JspWriter out, ExplorerDataModel model) throws IOException {
        writeQvBoxStart(out, model.getTitle(), "V50_qv_box", "V50_qv_title", "V50_qv_left_title",
                "V50_qv_middle_title", "V50_qv_right_title", "V50_text_bold", "V50_qv_middle_contents");
        String[][] items = model.getItems();
        for (int i = 0; i < items.length; i++) {
            out.print("<div" + cls(i == model.getSelected() ? "V50_view_item_sel" : "V50_view_item") + "><a href=\""
                    + href(model.getUrlBase(), items[i][1]) + "\">" + escape(items[i][0]) + "</a></div>");
        }
    }

    protected void writeEnd(JspWriter out, ExplorerDataModel model) throws IOException {
        writeQvBoxEnd(out);
    }
}
