/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the look PHeaderLook, with the setters called by HicPHeaderLook.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.look.proptable;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.LookBase;

public class PHeaderLook extends LookBase {

    public void setM_title(String style) { put("M_title", style); }
    public void setM_title_listbox_left(String style) { put("M_title_listbox_left", style); }
    public void setM_title_listbox_middle(String style) { put("M_title_listbox_middle", style); }
    public void setM_title_listbox_right(String style) { put("M_title_listbox_right", style); }
    public void setM_title_text(String style) { put("M_title_text", style); }
}
