package com.elbelio.truenorth.HiCommand.Base.hicgui.look.layout;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.layout.DialogLook;

/**
 * Look ダイアログインタフェースクラス（GUI仕様用）
 */
public class HicDialogLook extends DialogLook {
}
