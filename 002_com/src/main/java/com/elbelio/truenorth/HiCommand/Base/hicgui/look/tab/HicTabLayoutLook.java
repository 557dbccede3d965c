/*
 * Supplies the CSS class names that the inherited tab layout look uses to draw a main tab strip,
 * all set once in the constructor.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.look.tab;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.tab.TabLayoutLook;

public class HicTabLayoutLook extends TabLayoutLook{

	public HicTabLayoutLook(){
		// These are the same slots the sub-tab look fills, here with v50-tab-* names; only the
		// list item icon class is shared between the two.
		super.setTabItems("v50-tab-items");
		super.setTabActions("v50-tab-actions");
		super.setTabLeftAction("v50-tab-left-action");
		super.setTabMiddleAction("v50-tab-middle-action");
		super.setTabRightAction("v50-tab-right-action");
		super.setTabLeftSel("v50-tab-left-sel");
		super.setTabMiddleSel("v50-tab-middle-sel");
		super.setTabRightSel("v50-tab-right-sel");
		super.setTabLeft("v50-tab-left");
		super.setTabMiddle("v50-tab-middle");
		super.setTabRight("v50-tab-right");
		super.setTabLeftBox("v50-tab-left-box");
		super.setTabMiddleBox("v50-tab-middle-box");
		super.setTabRightBox("v50-tab-right-box");
		super.setListItemIcon("v50-list-item-icon");
	}
}
