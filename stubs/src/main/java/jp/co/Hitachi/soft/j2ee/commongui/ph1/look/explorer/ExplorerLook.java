/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the look ExplorerLook, with the setters called by HicExplorerLook.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.look.explorer;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.LookBase;

public class ExplorerLook extends LookBase {

    public void setV50_h2(String style) { put("V50_h2", style); }
    public void setV50_qv_box(String style) { put("V50_qv_box", style); }
    public void setV50_qv_closebox_left_title(String style) { put("V50_qv_closebox_left_title", style); }
    public void setV50_qv_closebox_middle_title(String style) { put("V50_qv_closebox_middle_title", style); }
    public void setV50_qv_closebox_right_title(String style) { put("V50_qv_closebox_right_title", style); }
    public void setV50_qv_left_title(String style) { put("V50_qv_left_title", style); }
    public void setV50_qv_listbox_left_title(String style) { put("V50_qv_listbox_left_title", style); }
    public void setV50_qv_listbox_middle_title(String style) { put("V50_qv_listbox_middle_title", style); }
    public void setV50_qv_listbox_right_title(String style) { put("V50_qv_listbox_right_title", style); }
    public void setV50_qv_middle_contents(String style) { put("V50_qv_middle_contents", style); }
    public void setV50_qv_middle_title(String style) { put("V50_qv_middle_title", style); }
    public void setV50_qv_right_title(String style) { put("V50_qv_right_title", style); }
    public void setV50_qv_title(String style) { put("V50_qv_title", style); }
    public void setV50_qv_title_close(String style) { put("V50_qv_title_close", style); }
    public void setV50_qv_title_focus(String style) { put("V50_qv_title_focus", style); }
    public void setV50_qv_title_last(String style) { put("V50_qv_title_last", style); }
    public void setV50_text_bold(String style) { put("V50_text_bold", style); }
    public void setV50_text_right(String style) { put("V50_text_right", style); }
    public void setV50_view_item(String style) { put("V50_view_item", style); }
    public void setV50_view_item_sel(String style) { put("V50_view_item_sel", style); }
}
