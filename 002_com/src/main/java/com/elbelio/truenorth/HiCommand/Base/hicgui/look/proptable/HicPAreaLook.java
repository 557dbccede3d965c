/*
 * Area Look for the property table that overrides two parent styles after super(): the table box
 * becomes v50-sum-box and the optional contents become v50-dialog-contents.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.look.proptable;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.proptable.PAreaLook;

/**
 * 揃えキーの位置指定エリア インタフェースクラス（GUI仕様用）
 */
public class HicPAreaLook extends PAreaLook {
    /**
     * コンストラクタ
     */
    public HicPAreaLook() {
        super();

        //----------------
        // 各スタイル設定
        //----------------
        setM_table_box("v50-sum-box");
        setM_optional_contents("v50-dialog-contents");
    }
}
