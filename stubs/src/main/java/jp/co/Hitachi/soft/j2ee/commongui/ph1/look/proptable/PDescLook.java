/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the look PDescLook, with the setters called by HicPDescLook.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.look.proptable;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.LookBase;

public class PDescLook extends LookBase {

    public void setM_optional_contents(String style) { put("M_optional_contents", style); }
    public void setM_table_box(String style) { put("M_table_box", style); }
}
