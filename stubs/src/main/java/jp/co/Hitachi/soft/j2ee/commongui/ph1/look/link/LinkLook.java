/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the look LinkLook, with the setters called by HicLinkLook.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.look.link;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.LookBase;

public class LinkLook extends LookBase {

    public void setLink_image(String style) { put("Link_image", style); }
}
