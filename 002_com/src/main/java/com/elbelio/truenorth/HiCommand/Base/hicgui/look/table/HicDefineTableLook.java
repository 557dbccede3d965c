/*
 * Configures the inherited table look for a paged, sortable list with checkable rows. It covers
 * the paging bar, the alert dialog, the scroll areas, the header labels, the rows and cells, and
 * the action area under the table. Every value is fixed in the constructor, and the action buttons
 * are drawn with an HicActionButtonLook.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.look.table;

import com.elbelio.truenorth.HiCommand.Base.hicgui.look.actbutton.HicActionButtonLook;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.table.DefineTableLook;

public class HicDefineTableLook extends DefineTableLook {

	public HicDefineTableLook(){

		// Each table look gets its own new button look, so two table looks never share one button
		// look object.
		HicActionButtonLook hiCActionButtonLook = new HicActionButtonLook();
		setM_ActionButton(hiCActionButtonLook);

		// The paging bar reuses the sub-tab strip classes, so its left, middle and right parts
		// match the sub-tab look.
		setM_pagingBarArea("v50-subtab-items");
		setM_pagingBarLeft("v50-subtab-left-action");
		setM_pagingBar("v50-subtab-middle-action");
		setM_pageNumberListArea("v50-action-button-group");
		setM_rowsPerPageStyle("v50-text-bold");
		setM_pageJumpArea("v50-action-button-group");
		setM_pageJumpButton("v50-action-button-image");
		setM_pageJumpInputField("v50-text-bold");
		setM_pagingBarRight("v50-subtab-right-action");
		setM_pagingBarText("v50-text-right");
		// Image settings take paths under /custom/common/images rather than class names; the same
		// separator image is given again for the action area.
		setM_pagingUISeparator("/custom/common/images/icn-separator.gif");
		setM_pageFirstButton("/custom/common/images/icn-page-first.gif");
		setM_pagePrevButton("/custom/common/images/icn-page-prev.gif");
		setM_pageNextButton("/custom/common/images/icn-page-next.gif");
		setM_pageLastButton("/custom/common/images/icn-page-last.gif");
		setM_alertArea("v50-rendering-alert");
		setM_alertAreaMsgBox("v50-dialog-msg-box");
		setM_alertAreaStartLeft("v50-dialog-left");
		setM_alertAreaStartMiddle("v50-dialog-middle");
		setM_alertAreaStartRight("v50-dialog-right");
		setM_alertAreaContentsLeft("v50-dialog-left-contents");
		setM_alertAreaContentsMiddle("v50-dialog-middle-contents");
		setM_alertAreaContentsRight("v50-dialog-right-contents");
		setM_alertAreaMsgTitle("v50-dialog-msg-title");
		setM_alertAreaEndLeft("v50-dialog-left-end");
		setM_alertAreaEndMiddle("v50-dialog-middle-end");
		setM_alertAreaEndRight("v50-dialog-right-end");
		setM_scrollAreaAll("v50-sortabletable-top");
		setM_scrollArea1("v50-sortabletable-headerSels");
		setM_scrollArea2("v50-sortabletable-headerLines");
		setM_scrollArea3("v50-sortabletable-dataRanks");
		setM_scrollArea4("v50-sortabletable-scroller");
		setM_scrollableTable("v50-sortabletable-contents");
		setM_table("v50-tab-list");
		setM_tableLeft("v50-tab-left-list-edge");
		// A value may hold two classes separated by a space, as here and for the no-object text,
		// and HTML applies both to the element.
		setM_tableContent("v50-tab-list-contents v51-sortabletable-table");
		setM_tableRight("v50-tab-right-list-edge");
		setM_headerLabel("v50-list-label");
		setM_headerLabelSorted("v50-list-label-sel");
		setM_headerLabelMouseOver("v50-list-label-hover");
		setM_headerLabelMouseDown("v50-list-label-active");
		// The ascending and descending icons mark the sorted column, and the blank image is given
		// for columns that are not sorted.
		setM_sortAscendIcon("/custom/common/images/icn_ascend.gif");
		setM_sortDescendIcon("/custom/common/images/icn_descend.gif");
		setM_noSortImage("/custom/common/images/blank.gif");
		setM_sortDirectionIcon("v50-tab-action-item-icon-after");
		// Unchecked rows alternate between v50-row0 and v50-row1, and checked rows use the same
		// two names with -sel added.
		setM_oddRow("v50-row0");
		setM_evenRow("v50-row1");
		setM_checkedOddRow("v50-row0-sel");
		setM_checkedEvenRow("v50-row1-sel");
		setM_cell("v50-list-item");
		setM_cellInSortedColumn("v50-list-item-sel");
		setM_cellInRangeStartRow("v50-range-start");
		// This is the text class used when the table has no rows to show.
		setM_noObject("v50-text-large v51-sortabletable-no-object");
		setM_actionAreaLeft("v50-tab-list-control-left-box");
		setM_actionAreaMiddle("v50-tab-list-control-middle-box");
		setM_actionAreaContents("v50-tab-list-control-page");
		setM_actionButtons("v50-action-button-group");
		setM_actionAreaRight("v50-tab-list-control-right-box");
		setM_actionAreaText("v50-text-right");
		setM_actionAreaUISeparator("/custom/common/images/icn-separator.gif");
	}
}
