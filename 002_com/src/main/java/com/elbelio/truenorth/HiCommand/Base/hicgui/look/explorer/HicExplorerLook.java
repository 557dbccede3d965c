/*
 * Sets the explorer tree Look's style names to v50 names of matching shape: the quick-view title
 * pieces and box, the list-box and close-box title thirds, bold and right text, and selected
 * versus normal view items.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.look.explorer;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.explorer.ExplorerLook;

/**
 * Explorer Tree用 Lookインタフェースクラス（GUI仕様用）
 * 
 */
public class HicExplorerLook extends ExplorerLook {
    /**
     * コンストラクタ
     */
    public HicExplorerLook() {
        super();

        // ---------------
        // スタイル
        // ---------------
        // quick view用
        setV50_qv_title("v50-qv-title");
        setV50_qv_title_close("v50-qv-title-close");
        setV50_qv_left_title("v50-qv-left-title");
        setV50_qv_right_title("v50-qv-right-title");
        setV50_qv_title_focus("v50-qv-title-focus");
        setV50_qv_title_last("v50-qv-title-last");
        setV50_qv_middle_title("v50-qv-middle-title");
        setV50_qv_middle_contents("v50-qv-middle-contents");
        setV50_qv_box("v50-qv-box");

        // List-box and close-box titles each get separate left, middle and right names, in the
        // same three-part split as the quick-view title above.
        setV50_qv_listbox_left_title("v50-qv-listbox-left-title");
        setV50_qv_listbox_middle_title("v50-qv-listbox-middle-title");
        setV50_qv_listbox_right_title("v50-qv-listbox-right-title");
        setV50_qv_closebox_left_title("v50-qv-closebox-left-title");
        setV50_qv_closebox_middle_title("v50-qv-closebox-middle-title");
        setV50_qv_closebox_right_title("v50-qv-closebox-right-title");

        setV50_text_bold("v50-text-bold");
        setV50_text_right("v50-text-right");
        setV50_view_item_sel("v50-view-item-sel");
        setV50_view_item("v50-view-item");
        // The h2 style alone is given null instead of a name.
        setV50_h2(null);
    }
}
