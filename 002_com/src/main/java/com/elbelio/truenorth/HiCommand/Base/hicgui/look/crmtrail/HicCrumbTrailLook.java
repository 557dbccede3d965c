/*
 * Crumb-trail look that uses a v50 small-text style for the trail and v55 style names for its
 * nodes, delimiters and leaf.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.look.crmtrail;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.crmtrail.CrumbTrailLook;

public class HicCrumbTrailLook extends CrumbTrailLook {

	public HicCrumbTrailLook() {
		super();
		/* v50テーマファイル使用 */
		setCrumbTrail_style("v50-text-small");
		/* v55クラス定義使用 */
		setCrumbTrail_node("v55-crumb-node");
		setCrumbTrail_delimita("v55-crumb-delimita");
		setCrumbTrail_leaf("v55-crumb-leaf");
	}

}
