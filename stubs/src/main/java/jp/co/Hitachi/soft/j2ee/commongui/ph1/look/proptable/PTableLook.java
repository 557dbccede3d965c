/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the look PTableLook, with the setters called by HicPTableLookKindColumn, HicPTableLookKindRow.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.look.proptable;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.LookBase;

public class PTableLook extends LookBase {

    public void setM_first_line(String style) { put("M_first_line", style); }
    public void setM_first_line_label(String style) { put("M_first_line_label", style); }
    public void setM_first_row_data(String style) { put("M_first_row_data", style); }
    public void setM_first_row_label(String style) { put("M_first_row_label", style); }
    public void setM_last_line_data(String style) { put("M_last_line_data", style); }
    public void setM_last_line_even(String style) { put("M_last_line_even", style); }
    public void setM_last_line_odd(String style) { put("M_last_line_odd", style); }
    public void setM_last_row_data(String style) { put("M_last_row_data", style); }
    public void setM_last_row_label(String style) { put("M_last_row_label", style); }
    public void setM_list_contents(String style) { put("M_list_contents", style); }
    public void setM_normal_line_data(String style) { put("M_normal_line_data", style); }
    public void setM_normal_line_even(String style) { put("M_normal_line_even", style); }
    public void setM_normal_line_label(String style) { put("M_normal_line_label", style); }
    public void setM_normal_line_odd(String style) { put("M_normal_line_odd", style); }
    public void setM_normal_row_data(String style) { put("M_normal_row_data", style); }
    public void setM_normal_row_label(String style) { put("M_normal_row_label", style); }
    public void setM_table_box(String style) { put("M_table_box", style); }
    public void setM_table_contents(String style) { put("M_table_contents", style); }
}
