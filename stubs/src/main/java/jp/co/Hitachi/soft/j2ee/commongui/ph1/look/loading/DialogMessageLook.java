/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the look DialogMessageLook, with the setters called by HicDialogMessageLook.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.look.loading;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.LookBase;

public class DialogMessageLook extends LookBase {

    public void setContents(String style) { put("Contents", style); }
    public void setDialogHelp(String style) { put("DialogHelp", style); }
    public void setDialogLeft(String style) { put("DialogLeft", style); }
    public void setDialogLeftContents(String style) { put("DialogLeftContents", style); }
    public void setDialogLeftEnd(String style) { put("DialogLeftEnd", style); }
    public void setDialogMiddle(String style) { put("DialogMiddle", style); }
    public void setDialogMiddleContents(String style) { put("DialogMiddleContents", style); }
    public void setDialogMiddleEnd(String style) { put("DialogMiddleEnd", style); }
    public void setDialogMsgBox(String style) { put("DialogMsgBox", style); }
    public void setDialogMsgDesc(String style) { put("DialogMsgDesc", style); }
    public void setDialogMsgIcon(String style) { put("DialogMsgIcon", style); }
    public void setDialogMsgTitle(String style) { put("DialogMsgTitle", style); }
    public void setDialogProgressIcon(String style) { put("DialogProgressIcon", style); }
    public void setDialogRight(String style) { put("DialogRight", style); }
    public void setDialogRightContents(String style) { put("DialogRightContents", style); }
    public void setDialogRightEnd(String style) { put("DialogRightEnd", style); }
    public void setTextBold(String style) { put("TextBold", style); }
}
