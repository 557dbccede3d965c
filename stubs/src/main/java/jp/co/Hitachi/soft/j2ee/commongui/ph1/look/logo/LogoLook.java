/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the look LogoLook, with the setters called by HicLogoLook.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.look.logo;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.LookBase;

public class LogoLook extends LookBase {

    public void setBrandDeco(String style) { put("BrandDeco", style); }
    public void setMenubarAppname(String style) { put("MenubarAppname", style); }
    public void setMenubarLogo(String style) { put("MenubarLogo", style); }
}
