/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the look ImageLinkLook, with the setters called by HicImageLinkLook.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.look.ImageLink;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.LookBase;

public class ImageLinkLook extends LookBase {

    public void setImageLink_image(String style) { put("ImageLink_image", style); }
}
