/*
 * Column-title variant of the property table Look: after super() it names the box, contents and
 * list contents styles, then the line, row label and row data styles.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.look.proptable;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.proptable.PTableLook;

/**
 * タイトル情報テーブルエリアの型種別 列タイトルタイプ
 */
public class HicPTableLookKindColumn extends PTableLook {
    /**
     * コンストラクタ
     */
    public HicPTableLookKindColumn() {
        super();

        //----------------
        // 各スタイル設定
        //----------------
        setM_table_box("v50-sum-box");
        setM_table_contents("v50-sum-contents");
        setM_list_contents("v50-tab-list-contents");
        // Only the first line adds v50-first-line; odd and even lines, normal or last, all share
        // plain v50-line-sum, so parity selects the same name.
        setM_first_line("v50-line-sum v50-first-line");
        setM_normal_line_odd("v50-line-sum");
        setM_normal_line_even("v50-line-sum");
        setM_last_line_odd("v50-line-sum");
        setM_last_line_even("v50-line-sum");
        setM_first_row_label("v50-list-label-nosort v50-first-label");
        setM_normal_row_label("v50-list-label-nosort");
        setM_normal_row_data("v50-list-item");
        setM_last_row_data("v50-list-item");
    }
}
