/*
 * Adapts the common precondition tag handler. The constructor installs HicCommonLook. doStartTag
 * passes the container's logger to HicLoggerHolder before delegating. updateDataModel lets the
 * base class fill the CommonDataModel, then sets its URL base from the custom container and its
 * common URL base from the container.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.taglib.precondtag;

import com.elbelio.truenorth.HiCommand.Base.hicgui.common.logger.HicLoggerHolder;
import com.elbelio.truenorth.HiCommand.Base.hicgui.look.precondtag.HicCommonLook;
import com.elbelio.truenorth.HiCommand.Base.hicgui.taglib.HicServletContextContainer;

import javax.servlet.jsp.JspException;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.common.ChicLoggerIF;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.common.DataModelBase;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.model.precondtag.CommonDataModel;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib.precondtag.CommonHandler;

public class HicCommonHandler extends CommonHandler {
        
        /**
         * カスタマイズしたサーブレットコンテキストコンテナを返します。<br>
         * @return HicServletContextContainer　HicServletContextContainer
         */
        private HicServletContextContainer getHicServletContextContainer() {
            // Same assumption as the other handlers: the configured container must be a
            // HicServletContextContainer, or the cast throws ClassCastException.
            return (HicServletContextContainer)getServletContextContainer();
        }
    
        /* (非 Javadoc)
         * @see jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib.precondtag.CommonHandler#updateDataModel(jp.co.Hitachi.soft.j2ee.commongui.ph1.common.DataModelBase)
         */
        protected void updateDataModel(DataModelBase f_model) {
            
            /* Superクラスの呼び出し */
            super.updateDataModel(f_model);
            
            /* ダウンキャスト */
            CommonDataModel model = (CommonDataModel)f_model;
            
            /* URLベース属性の更新 */
            model.setUrlBase( getHicServletContextContainer().getHicUrlBase() );
            
            // The common URL base is read through the base container type, because this getter
            // needs no cast to the custom class.
            model.setCommonUrlBase(getServletContextContainer().getCommonUrlBase());
               
        } 
       
        /**
         * コンストラクタ
         */
        public HicCommonHandler() {
            // The look is fixed in the constructor, so every start tag handled by this instance
            // renders with it.
            HicCommonLook look = new HicCommonLook();
            this.setLook(look);
        }
        
       
    /* (非 Javadoc)
     * @see jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib.precondtag.CommonHandler#doStartTag()
     */
    public int doStartTag() throws JspException {
        
        // This is the same cast that getHicServletContextContainer performs, made inline.
        HicServletContextContainer hsc =
             (HicServletContextContainer)getServletContextContainer();
        
        ChicLoggerIF logger = hsc.getHicLogger();
       
        // The logger goes into the holder through its static setter before the base start tag
        // runs, so code reached during tag processing can fetch it from HicLoggerHolder.
        HicLoggerHolder.setLogger(logger);

        
        /* Super クラスの呼び出し */
        return super.doStartTag();
    }


    /* (非 Javadoc)
     * @see jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib.precondtag.CommonHandler#doEndTag()
     */
    public int doEndTag() throws JspException {
        
       
        /* Super クラスの呼び出し */
        return super.doEndTag();
    }
    
}
