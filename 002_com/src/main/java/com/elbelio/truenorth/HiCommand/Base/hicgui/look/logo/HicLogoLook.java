/*
 * Logo Look that, after the parent constructor, sets three style names to fixed v50 values: the
 * brand decoration, the menu bar application name and the menu bar logo.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.look.logo;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.logo.LogoLook;

/**
 * ロゴ表示用 Lookインタフェースクラス（GUI仕様用）
 */
public class HicLogoLook extends LogoLook {
    /**
     * コンストラクタ
     */
    public HicLogoLook() {
        super();

        //----------------
        // 各スタイル設定
        //----------------
        super.setBrandDeco("v50-brand-deco");
        super.setMenubarAppname("v50-menubar-appname");
        super.setMenubarLogo("v50-menubar-logo");
    }
}
