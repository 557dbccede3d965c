/*
 * Description-area Look that sets two styles, each as a base name, a space and a second pdesc
 * patch name; the table box base v50-sum-box matches the area Look's.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.look.proptable;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.proptable.PDescLook;

/**
 * 説明エリア インタフェースクラス（GUI仕様用）
 */
public class HicPDescLook extends PDescLook {
    /**
     * コンストラクタ
     */
    public HicPDescLook() {
        super();

        //----------------
        // 各スタイル設定
        //----------------
        setM_table_box("v50-sum-box v50-hic-pdesc-sum-box-patch");
        setM_optional_contents("v50-dialog-contents-info v50-hic-pdesc-dialog-contents-info-patch");
    }
}
