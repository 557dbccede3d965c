/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the look DefineTableLook, with the setters called by HicDefineTableLook.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.look.table;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.actbutton.ActionButtonLook;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.LookBase;

public class DefineTableLook extends LookBase {

    private ActionButtonLook m_actionButton;

    public void setM_ActionButton(ActionButtonLook look) { m_actionButton = look; }

    public void setM_actionAreaContents(String style) { put("M_actionAreaContents", style); }
    public void setM_actionAreaLeft(String style) { put("M_actionAreaLeft", style); }
    public void setM_actionAreaMiddle(String style) { put("M_actionAreaMiddle", style); }
    public void setM_actionAreaRight(String style) { put("M_actionAreaRight", style); }
    public void setM_actionAreaText(String style) { put("M_actionAreaText", style); }
    public void setM_actionAreaUISeparator(String style) { put("M_actionAreaUISeparator", style); }
    public void setM_actionButtons(String style) { put("M_actionButtons", style); }
    public void setM_alertArea(String style) { put("M_alertArea", style); }
    public void setM_alertAreaContentsLeft(String style) { put("M_alertAreaContentsLeft", style); }
    public void setM_alertAreaContentsMiddle(String style) { put("M_alertAreaContentsMiddle", style); }
    public void setM_alertAreaContentsRight(String style) { put("M_alertAreaContentsRight", style); }
    public void setM_alertAreaEndLeft(String style) { put("M_alertAreaEndLeft", style); }
    public void setM_alertAreaEndMiddle(String style) { put("M_alertAreaEndMiddle", style); }
    public void setM_alertAreaEndRight(String style) { put("M_alertAreaEndRight", style); }
    public void setM_alertAreaMsgBox(String style) { put("M_alertAreaMsgBox", style); }
    public void setM_alertAreaMsgTitle(String style) { put("M_alertAreaMsgTitle", style); }
    public void setM_alertAreaStartLeft(String style) { put("M_alertAreaStartLeft", style); }
    public void setM_alertAreaStartMiddle(String style) { put("M_alertAreaStartMiddle", style); }
    public void setM_alertAreaStartRight(String style) { put("M_alertAreaStartRight", style); }
    public void setM_cell(String style) { put("M_cell", style); }
    public void setM_cellInRangeStartRow(String style) { put("M_cellInRangeStartRow", style); }
    public void setM_cellInSortedColumn(String style) { put("M_cellInSortedColumn", style); }
    public void setM_checkedEvenRow(String style) { put("M_checkedEvenRow", style); }
    public void setM_checkedOddRow(String style) { put("M_checkedOddRow", style); }
    public void setM_evenRow(String style) { put("M_evenRow", style); }
    public void setM_headerLabel(String style) { put("M_headerLabel", style); }
    public void setM_headerLabelMouseDown(String style) { put("M_headerLabelMouseDown", style); }
    public void setM_headerLabelMouseOver(String style) { put("M_headerLabelMouseOver", style); }
    public void setM_headerLabelSorted(String style) { put("M_headerLabelSorted", style); }
    public void setM_noObject(String style) { put("M_noObject", style); }
    public void setM_noSortImage(String style) { put("M_noSortImage", style); }
    public void setM_oddRow(String style) { put("M_oddRow", style); }
    public void setM_pageFirstButton(String style) { put("M_pageFirstButton", style); }
    public void setM_pageJumpArea(String style) { put("M_pageJumpArea", style); }
    public void setM_pageJumpButton(String style) { put("M_pageJumpButton", style); }
    public void setM_pageJumpInputField(String style) { put("M_pageJumpInputField", style); }
    public void setM_pageLastButton(String style) { put("M_pageLastButton", style); }
    public void setM_pageNextButton(String style) { put("M_pageNextButton", style); }
    public void setM_pageNumberListArea(String style) { put("M_pageNumberListArea", style); }
    public void setM_pagePrevButton(String style) { put("M_pagePrevButton", style); }
    public void setM_pagingBar(String style) { put("M_pagingBar", style); }
    public void setM_pagingBarArea(String style) { put("M_pagingBarArea", style); }
    public void setM_pagingBarLeft(String style) { put("M_pagingBarLeft", style); }
    public void setM_pagingBarRight(String style) { put("M_pagingBarRight", style); }
    public void setM_pagingBarText(String style) { put("M_pagingBarText", style); }
    public void setM_pagingUISeparator(String style) { put("M_pagingUISeparator", style); }
    public void setM_rowsPerPageStyle(String style) { put("M_rowsPerPageStyle", style); }
    public void setM_scrollArea1(String style) { put("M_scrollArea1", style); }
    public void setM_scrollArea2(String style) { put("M_scrollArea2", style); }
    public void setM_scrollArea3(String style) { put("M_scrollArea3", style); }
    public void setM_scrollArea4(String style) { put("M_scrollArea4", style); }
    public void setM_scrollAreaAll(String style) { put("M_scrollAreaAll", style); }
    public void setM_scrollableTable(String style) { put("M_scrollableTable", style); }
    public void setM_sortAscendIcon(String style) { put("M_sortAscendIcon", style); }
    public void setM_sortDescendIcon(String style) { put("M_sortDescendIcon", style); }
    public void setM_sortDirectionIcon(String style) { put("M_sortDirectionIcon", style); }
    public void setM_table(String style) { put("M_table", style); }
    public void setM_tableContent(String style) { put("M_tableContent", style); }
    public void setM_tableLeft(String style) { put("M_tableLeft", style); }
    public void setM_tableRight(String style) { put("M_tableRight", style); }
}
