/*
 * Header Look for the property table that sets the title style, the left, middle and right
 * list-box title pieces, and the title text, which takes the shared v50-text-bold name.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.look.proptable;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.proptable.PHeaderLook;

/**
 * タイトルエリア インタフェースクラス（GUI仕様用）
 */
public class HicPHeaderLook extends PHeaderLook {
    /**
     * コンストラクタ
     */
    public HicPHeaderLook() {
        super();

        //----------------
        // 各スタイル設定
        //----------------
        setM_title("v50-sum-title");
        setM_title_listbox_left("v50-listbox-left-title");
        setM_title_listbox_middle("v50-listbox-middle-title");
        setM_title_listbox_right("v50-listbox-right-title");
        setM_title_text("v50-text-bold");
    }
}
