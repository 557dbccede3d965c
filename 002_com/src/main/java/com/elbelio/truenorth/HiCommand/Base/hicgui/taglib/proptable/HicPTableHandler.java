/*
 * Chooses the property-table look from the m_kind attribute each time the data model is updated,
 * then hands the update to the base handler. Start and end tag processing is left entirely to the
 * base class.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.taglib.proptable;

import com.elbelio.truenorth.HiCommand.Base.hicgui.look.proptable.HicPTableLookKindColumn;
import com.elbelio.truenorth.HiCommand.Base.hicgui.look.proptable.HicPTableLookKindRow;

import javax.servlet.jsp.JspException;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.common.DataModelBase;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.common.exception.ChicException;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib.proptable.PTableHandler;

public class HicPTableHandler extends PTableHandler {
        
        
        
    /* (非 Javadoc)
     * @see jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib.proptable.PTableHandler#doStartTag()
     */
    public int doStartTag() throws JspException {
        
        /* Super クラスの呼び出し */
        return super.doStartTag();
    }

    /* (非 Javadoc)
     * @see jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib.proptable.PTableHandler#doEndTag()
     */
    public int doEndTag() throws JspException {
        return super.doEndTag();
    }

    /* (非 Javadoc)
     * @see jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib.proptable.PTableHandler#updateDataModel(jp.co.Hitachi.soft.j2ee.commongui.ph1.common.DataModelBase)
     */
    protected void updateDataModel(DataModelBase model) throws ChicException {
        
            /* Look＆Feel クラスの設定 */
            if(m_kind.equals("Row")) {
               // m_kind is compared case-sensitively with "Row" and "Column". For any other value
               // no look is set here and the handler keeps its current look. A null m_kind throws
               // NullPointerException at the first equals call.
               HicPTableLookKindRow look = new HicPTableLookKindRow();
               this.setLook(look);
            }else if(m_kind.equals("Column")) {
               HicPTableLookKindColumn look = new HicPTableLookKindColumn();
               this.setLook(look);
            }
            
            // The look is replaced before delegating, so the base update already runs with the
            // look chosen for this kind.
            super.updateDataModel(model);

    }


}
