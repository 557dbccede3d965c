/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the look FilterDialogLook, with the setters called by HicFilterDialogLook.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.look.table;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.LookBase;

public class FilterDialogLook extends LookBase {

    public void setAnchorButton(String style) { put("AnchorButton", style); }
    public void setButton_group(String style) { put("Button_group", style); }
    public void setButton_space(String style) { put("Button_space", style); }
    public void setContents(String style) { put("Contents", style); }
    public void setDialogContents(String style) { put("DialogContents", style); }
    public void setDialogContentsInfo(String style) { put("DialogContentsInfo", style); }
    public void setDialogInfo(String style) { put("DialogInfo", style); }
    public void setDialogSummaryLeftTitle(String style) { put("DialogSummaryLeftTitle", style); }
    public void setDialogSummaryMiddleTitle(String style) { put("DialogSummaryMiddleTitle", style); }
    public void setDialogSummaryRightTitle(String style) { put("DialogSummaryRightTitle", style); }
    public void setDialogSummaryTitle(String style) { put("DialogSummaryTitle", style); }
    public void setDialogTable(String style) { put("DialogTable", style); }
    public void setDialogTitle(String style) { put("DialogTitle", style); }
    public void setDialog_actions(String style) { put("Dialog_actions", style); }
    public void setDialog_button(String style) { put("Dialog_button", style); }
    public void setInputButton(String style) { put("InputButton", style); }
    public void setSpan_hidden(String style) { put("Span_hidden", style); }
    public void setTd_searchitems(String style) { put("Td_searchitems", style); }
    public void setText_right(String style) { put("Text_right", style); }
    public void setTh_searchlabel(String style) { put("Th_searchlabel", style); }
}
