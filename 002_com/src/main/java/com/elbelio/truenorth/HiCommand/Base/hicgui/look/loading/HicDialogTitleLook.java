/*
 * Dialog title Look whose constructor overrides two style names after the parent's setup: the
 * dialog header and bold text.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.look.loading;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.loading.DialogTitleLook;

/**
 * ダイアログ用 Look インタフェースクラス
 * 
 */
public class HicDialogTitleLook extends DialogTitleLook {
    /**
     * コンストラクタ
     */
    public HicDialogTitleLook() {
        super();

        super.setDialogHeader("v50-dialog-header");
        super.setTextBold("v50-text-bold");
    }
}
