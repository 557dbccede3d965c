/*
 * Customizes the explorer tag handler so it renders with HicExplorerLook, takes its URL base from
 * the custom servlet context container, and shows a localized title. The constructor installs the
 * look and doStartTag sets the URL base before delegating. The updateDataModel override lets the
 * base class fill the model first and then overwrites its title with the text resolved for
 * "HicExplorer.title". That lookup uses the request's locale when the container supplies a locale
 * resolver.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.taglib.explorer;

import com.elbelio.truenorth.HiCommand.Base.hicgui.look.explorer.HicExplorerLook;
import com.elbelio.truenorth.HiCommand.Base.hicgui.taglib.HicServletContextContainer;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.bean.setresolver.LocaleResolver;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.common.DataModelBase;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.model.explorer.ExplorerDataModel;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib.explorer.ExplorerHandler;

public class HicExplorerHandler extends ExplorerHandler {
        
        /**
         * カスタマイズしたサーブレットコンテキストコンテナを返します。<br>
         * @return HicServletContextContainer　HicServletContextContainer
         */        
    private HicServletContextContainer getHicServletContextContainer() {
               
        // The cast assumes the configured container is a HicServletContextContainer; a container
        // of any other type makes this throw ClassCastException.
        return (HicServletContextContainer)getServletContextContainer();
    }
    
   
    /**
     * メッセージ、プロパティキーを引数に、ローカライズメッセージを取得します。
     * @param key　キー
     * @return メッセージ
     */
    private String resolveHicKey(String key) {

        // The locale resolver may be absent; the locale then stays null and that null is passed on
        // to the string lookup below.
        LocaleResolver apLr = getHicServletContextContainer().getApLr();
        
        // pageContext is the page context inherited from the tag base class; its request is cast
        // to HTTP because both the locale resolver and the string lookup take an
        // HttpServletRequest.
        HttpServletRequest hsr = (HttpServletRequest)pageContext.getRequest();
        Locale l = null;
        
        if(apLr != null) {
            l = apLr.getLocale(hsr);
            
        }
        
        
                
        
        // The container's string resolver gets the key, the resolved locale (or null) and the
        // request; its result is returned unchanged.
        return getHicServletContextContainer().getHicSr().getString(key, l, hsr);
        
  
    }      
  
        /* (非 Javadoc)
         * @see jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib.explorer.ExplorerHandler#updateDataModel(jp.co.Hitachi.soft.j2ee.commongui.ph1.common.DataModelBase)
         */
        protected void updateDataModel(DataModelBase f_model) {
            
            /* Superクラスの呼び出し */
            super.updateDataModel(f_model);
            
            /* ダウンキャスト */
            ExplorerDataModel model = (ExplorerDataModel)f_model;
            
            /* タイトル属性の更新 */
            model.setTitle( resolveHicKey("HicExplorer.title"));         
          
        } 
       
        /**
         * コンストラクタ
         */
        public HicExplorerHandler() {
            // The look is set once per handler instance, so every use of this handler renders with
            // the custom explorer look.
            HicExplorerLook look = new HicExplorerLook();
            this.setLook(look);
        }  
        
/* (非 Javadoc)
     * @see jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib.explorer.ExplorerHandler#doStartTag()
     */
    public int doStartTag() throws JspException {
        
      
        // The URL base is set before delegating so that the base class's start processing already
        // sees the custom value.
        super.setUrlBase(getHicServletContextContainer().getHicUrlBase());
        
        /* Super クラスの呼び出し */
        return super.doStartTag();
    }


    /* (非 Javadoc)
     * @see jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib.explorer.ExplorerHandler#doEndTag()
     */
    public int doEndTag() throws JspException {
        
       
        /* Super クラスの呼び出し */
        return super.doEndTag();
    }

}
