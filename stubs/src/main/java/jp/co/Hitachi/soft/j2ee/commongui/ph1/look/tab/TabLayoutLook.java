/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the look TabLayoutLook, with the setters called by HicSubtabLayoutLook, HicTabLayoutLook.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.look.tab;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.LookBase;

public class TabLayoutLook extends LookBase {

    public void setListItemIcon(String style) { put("ListItemIcon", style); }
    public void setTabActions(String style) { put("TabActions", style); }
    public void setTabItems(String style) { put("TabItems", style); }
    public void setTabLeft(String style) { put("TabLeft", style); }
    public void setTabLeftAction(String style) { put("TabLeftAction", style); }
    public void setTabLeftBox(String style) { put("TabLeftBox", style); }
    public void setTabLeftSel(String style) { put("TabLeftSel", style); }
    public void setTabMiddle(String style) { put("TabMiddle", style); }
    public void setTabMiddleAction(String style) { put("TabMiddleAction", style); }
    public void setTabMiddleBox(String style) { put("TabMiddleBox", style); }
    public void setTabMiddleSel(String style) { put("TabMiddleSel", style); }
    public void setTabRight(String style) { put("TabRight", style); }
    public void setTabRightAction(String style) { put("TabRightAction", style); }
    public void setTabRightBox(String style) { put("TabRightBox", style); }
    public void setTabRightSel(String style) { put("TabRightSel", style); }
}
