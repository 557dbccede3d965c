/*
 * Fills the inherited filter dialog look with the CSS classes for the summary title bar, the
 * dialog contents and info text, the search labels and items, hidden items, and the button group
 * at the bottom. All values are set once in the constructor.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.look.table;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.table.FilterDialogLook;

public class HicFilterDialogLook extends FilterDialogLook {

	public HicFilterDialogLook(){

		super.setContents("v50-contents");
		super.setDialogSummaryTitle("v50-sum-title");
		super.setDialogSummaryLeftTitle("v50-listbox-left-title");
		super.setDialogSummaryMiddleTitle("v50-listbox-middle-title");
		super.setDialogTitle("v50-text-bold");
		super.setDialogSummaryRightTitle("v50-listbox-right-title");
		super.setDialogTable("v50-sum-box");
		super.setDialogContentsInfo("v50-dialog-contents-info");
		super.setDialogInfo("v50-text-small");
		super.setDialogContents("v50-dialog-contents");
		super.setDialog_button("v50-dialog-contents-info-bottom");
		super.setButton_group("v50-action-button-group");
		super.setButton_space("v50-spacer-16px");
		super.setDialog_actions("v50-dialog-actions");
		super.setText_right("v50-text-right");
		super.setTd_searchitems("v50-search-items");
		// Items given this class are kept in the dialog markup but hidden.
		super.setSpan_hidden("v50-hidden-item");
		super.setTh_searchlabel("v50-search-label");
		// Buttons drawn as input elements and as anchors get different classes, and the anchor
		// class comes from the v51 set.
		super.setInputButton("v50-action-button-image");
		super.setAnchorButton("v51-action-button-image-anchor");
	}
}
