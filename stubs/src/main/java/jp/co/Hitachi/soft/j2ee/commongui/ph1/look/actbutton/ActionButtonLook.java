/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the look ActionButtonLook, with the setters called by HicActionButtonLook.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.look.actbutton;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.LookBase;

public class ActionButtonLook extends LookBase {

    public void setAction_button_IMG(String style) { put("Action_button_IMG", style); }
    public void setAction_button_image(String style) { put("Action_button_image", style); }
}
