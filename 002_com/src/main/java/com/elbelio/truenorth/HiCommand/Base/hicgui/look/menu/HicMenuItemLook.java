/*
 * Menu item Look that keeps every parent setting; the constructor only calls super().
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.look.menu;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.menu.MenuItemLook;

/**
 * メニュー用 Look インタフェースクラス
 * 
 */
public class HicMenuItemLook extends MenuItemLook {
    /**
     * コンストラクタ
     */
    public HicMenuItemLook() {
        super();

    }
}
