/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the look MenuLook, with the setters called by HicMenuLook.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.look.menu;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.LookBase;

public class MenuLook extends LookBase {

    public void setMenu_image(String style) { put("Menu_image", style); }
}
