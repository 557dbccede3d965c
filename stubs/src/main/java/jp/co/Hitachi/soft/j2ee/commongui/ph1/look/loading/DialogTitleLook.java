/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the look DialogTitleLook, with the setters called by HicDialogTitleLook.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.look.loading;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.LookBase;

public class DialogTitleLook extends LookBase {

    public void setDialogHeader(String style) { put("DialogHeader", style); }
    public void setTextBold(String style) { put("TextBold", style); }
}
