/*
 * Row-title variant of the property table Look: after super() it names the box and contents
 * styles, then separate label and data styles for lines and for first, normal and last rows.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.look.proptable;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.proptable.PTableLook;

/**
 * タイトル情報テーブルエリアの型種別 行タイトルタイプ
 */
public class HicPTableLookKindRow extends PTableLook {
    /**
     * コンストラクタ
     */
    public HicPTableLookKindRow() {
        super();

        //----------------
        // 各スタイル設定
        //----------------
        setM_table_box( "v50-sum-box" );
        setM_table_contents( "v50-sum-contents" );
        setM_list_contents( "v50-tab-list-contents" );
        setM_first_line_label( "v50-line-sum v50-first-line" );
        setM_normal_line_label( "v50-line-sum" );
        setM_normal_line_data( "v50-row0" );
        setM_last_line_data( "v50-row0" );
        setM_first_row_label( "v50-list-label-nosort v50-first-label" );
        setM_normal_row_label( "v50-list-label-nosort" );
        setM_last_row_label( "v50-list-label-nosort" );
        setM_first_row_data( "v50-list-item" );
        setM_normal_row_data( "v50-list-item" );
        // Only the last row's data adds v50-last-item to v50-list-item, mirroring how the first
        // row label adds v50-first-label.
        setM_last_row_data( "v50-list-item v50-last-item" );
    }
}
