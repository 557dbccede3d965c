/*
 * Link Look whose constructor overrides one setting after the parent's defaults: the link image
 * style becomes the hover selector string a:hover.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.look.link;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.link.LinkLook;

/**
 * Linkタグ用 Lookインタフェースクラス（GUI仕様用）
 * 
 */
public class HicLinkLook extends LinkLook {
    /**
     * コンストラクタ
     */
    public HicLinkLook() {
        super();

        // ---------------
        // スタイル
        // ---------------
        // hover
        setLink_image("a:hover");

    }
}
