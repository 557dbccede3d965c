/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the handler of the tab layout tag: one row of tabs, each a link between its left and
 * right parts, with the selected tab's classes on the selected one; the tag's body follows. The
 * look is the one set for the tag's level. Attributes: level ("1" unless given), items ({label,
 * url} pairs), selected (index).
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib.tab;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.tab.TabLayoutLook;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.model.LinkListDataModel;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib.LinkListHandler;

public class TabLayoutHandler extends LinkListHandler<TabLayoutLook, LinkListDataModel> {

    private final Map<String, TabLayoutLook> m_lookInstances = new HashMap<>();
    private String m_level = "1";

    public void setLookInstance(String level, TabLayoutLook look) {
        m_lookInstances.put(level, look);
    }

    public void setLevel(String level) {
        m_level = level;
    }

    public int doStartTag() throws JspException {
        setLook(m_lookInstances.getOrDefault(m_level, new TabLayoutLook()));
        return super.doStartTag();
    }

    protected LinkListDataModel createDataModel() {
        return new LinkListDataModel();
    }

    protected void writeStart(JspWriter out, LinkListDataModel model) throws IOException {
        out.print("<table" + cls("TabItems") + "><tr>");
        String[][] items = model.getItems();
        for (int i = 0; i < items.length; i++) {
            String sel = i == model.getSelected() ? "Sel" : "";
            out.print("<td" + cls("TabLeft" + sel) + "></td><td" + cls("TabMiddle" + sel) + "><a href=\""
                    + href(model.getUrlBase(), items[i][1]) + "\">" + escape(items[i][0]) + "</a></td><td"
                    + cls("TabRight" + sel) + "></td>");
        }
        out.print("</tr></table>");
    }
}
