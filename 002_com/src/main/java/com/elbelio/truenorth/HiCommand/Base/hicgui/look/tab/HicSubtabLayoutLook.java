/*
 * Supplies the CSS class names that the inherited tab layout look uses to draw a sub-tab strip,
 * all set once in the constructor.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.look.tab;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.tab.TabLayoutLook;

public class HicSubtabLayoutLook extends TabLayoutLook{

	public HicSubtabLayoutLook(){
		// Each call hands the parent look one class name; the left, middle and right parts are
		// given separately for the plain, selected, action and box states.
		super.setTabItems("v50-subtab-items");
		super.setTabActions("v50-subtab-items");
		super.setTabLeftAction("v50-subtab-left-action");
		super.setTabMiddleAction("v50-subtab-middle-action");
		super.setTabRightAction("v50-subtab-right-action");
		super.setTabLeftSel("v50-subtab-left-sel");
		super.setTabMiddleSel("v50-subtab-middle-sel");
		super.setTabRightSel("v50-subtab-right-sel");
		super.setTabLeft("v50-subtab-left");
		super.setTabMiddle("v50-subtab-middle");
		super.setTabRight("v50-subtab-right");
		super.setTabLeftBox("v50-subtab-left-box");
		super.setTabMiddleBox("v50-subtab-middle-box");
		super.setTabRightBox("v50-subtab-right-box");
		super.setListItemIcon("v50-list-item-icon");
	}
}
