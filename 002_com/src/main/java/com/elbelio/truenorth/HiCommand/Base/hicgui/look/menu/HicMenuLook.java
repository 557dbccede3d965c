/*
 * Menu Look that keeps the parent's setup except for the menu image style, which is set to the v50
 * menu bar action menu items name.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.look.menu;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.menu.MenuLook;

/**
 * メニュー用 Look インタフェースクラス
 * 
 */
public class HicMenuLook extends MenuLook {
    /**
     * コンストラクタ
     */
    public HicMenuLook() {
        super();
        // ---------------
        // スタイル
        // ---------------
        setMenu_image("v50-menubar-action-menu-items");
    }
}
