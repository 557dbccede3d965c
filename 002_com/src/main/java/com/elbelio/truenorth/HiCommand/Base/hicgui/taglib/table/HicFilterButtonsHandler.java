/*
 * Sets the filter-button URL base and the action-button URL base from the custom servlet context
 * container before the base handler's start tag runs. End tag processing is left to the base
 * class.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.taglib.table;

import com.elbelio.truenorth.HiCommand.Base.hicgui.taglib.HicServletContextContainer;

import javax.servlet.jsp.JspException;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib.table.FilterButtonsHandler;

public class HicFilterButtonsHandler extends FilterButtonsHandler {

        public int doStartTag() throws JspException {
            
            HicServletContextContainer hscc =    (HicServletContextContainer)getServletContextContainer();
            // Both URL bases take the same value from the custom container and are set before
            // delegating, so the base start processing sees them.
            super.setUrlBase(hscc.getHicUrlBase());
            
            HicServletContextContainer hicServletCtxtCont =
                (HicServletContextContainer)getServletContextContainer();
            hicServletCtxtCont.getAppName(); 

            // アクションボタンのURLベースを設定します。
            super.setActButtonUrlBase(hscc.getHicUrlBase());
            return super.doStartTag();
       }
    
        public int doEndTag() throws JspException {
            return super.doEndTag();
        }
}
