/*
 * Sets the style names of the message dialog Look: the contents area and bold text first, then the
 * dialog's help area, its left, middle and right columns with their contents and end pieces, and
 * the message box, description, icon, title and progress icon.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.look.loading;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.loading.DialogMessageLook;

/**
 * ダイアログ用 Lookインタフェースクラス（GUI仕様用）
 * 
 */
public class HicDialogMessageLook extends DialogMessageLook {
    /**
     * コンストラクタ
     */
    public HicDialogMessageLook() {
        super();

        // ---------------
        // スタイル
        // ---------------
        // ioエリア
        super.setContents("v50-contents");
        super.setTextBold("v50-text-bold");

        // 前回メッセージダイアログ
        super.setDialogHelp("v50-dialog-help");
        // Left, middle and right each get a plain, a contents and an end name, nine in all, in
        // matching v50 form.
        super.setDialogLeft("v50-dialog-left");
        super.setDialogLeftContents("v50-dialog-left-contents");
        super.setDialogLeftEnd("v50-dialog-left-end");
        super.setDialogMiddle("v50-dialog-middle");
        super.setDialogMiddleContents("v50-dialog-middle-contents");
        super.setDialogMiddleEnd("v50-dialog-middle-end");
        super.setDialogMsgBox("v50-dialog-msg-box");
        super.setDialogMsgDesc("v50-dialog-msg-desc");
        super.setDialogMsgIcon("v50-dialog-msg-icon");
        super.setDialogMsgTitle("v50-dialog-msg-title");
        super.setDialogProgressIcon("v50-dialog-progress-icon");
        super.setDialogRight("v50-dialog-right");
        super.setDialogRightContents("v50-dialog-right-contents");
        super.setDialogRightEnd("v50-dialog-right-end");
    }
}
