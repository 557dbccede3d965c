/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the look CrumbTrailLook, with the setters called by HicCrumbTrailLook.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.look.crmtrail;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.LookBase;

public class CrumbTrailLook extends LookBase {

    public void setCrumbTrail_delimita(String style) { put("CrumbTrail_delimita", style); }
    public void setCrumbTrail_leaf(String style) { put("CrumbTrail_leaf", style); }
    public void setCrumbTrail_node(String style) { put("CrumbTrail_node", style); }
    public void setCrumbTrail_style(String style) { put("CrumbTrail_style", style); }
}
