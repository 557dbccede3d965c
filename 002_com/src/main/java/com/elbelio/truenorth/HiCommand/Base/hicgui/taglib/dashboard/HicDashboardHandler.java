/*
 * A dashboard JSP tag handler that draws with HicDashboardLook. After the parent has filled the
 * dashboard model, it replaces the model's title with the text for the key HicDashboard.title.
 * That text comes from the string resolver held on HicServletContextContainer, in the locale
 * chosen for the current request.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.taglib.dashboard;

import com.elbelio.truenorth.HiCommand.Base.hicgui.look.dashboard.HicDashboardLook;
import com.elbelio.truenorth.HiCommand.Base.hicgui.taglib.HicServletContextContainer;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.bean.setresolver.LocaleResolver;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.common.DataModelBase;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.model.dashboard.DashboardDataModel;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib.dashboard.DashboardHandler;

public class HicDashboardHandler extends DashboardHandler{

    public HicDashboardHandler(){
        // The look is installed in the constructor, so it is already in place before any tag
        // method runs.
        HicDashboardLook look = new HicDashboardLook();
        setLook( look );
    }


    public int doStartTag()
        throws JspException
    {
        return super.doStartTag();
    }


    public int doEndTag()
          throws JspException
    {
        return super.doEndTag();
    }

    /**
     * The parent update runs first, so the title set here overrides whatever the parent put there;
     * f_model must be a DashboardDataModel, or the cast throws ClassCastException.
     */
    protected void updateDataModel(DataModelBase f_model){
        super.updateDataModel(f_model);
        DashboardDataModel model = (DashboardDataModel)f_model;
        model.setTitle(resolveHicKey("HicDashboard.title"));
    }

    /**
     * Requires the servlet context container to be a HicServletContextContainer whose string
     * resolver has been set.
     */
    private String resolveHicKey(String key){
        HicServletContextContainer hicServletCtxtCont = (HicServletContextContainer)getServletContextContainer();
        LocaleResolver apLr = hicServletCtxtCont.getApLr();
        HttpServletRequest hsr = (HttpServletRequest)pageContext.getRequest();
        Locale l = null;
        // With no locale resolver, the locale stays null and getString receives null.
        if(apLr!=null){
            l = apLr.getLocale(hsr);
        }
        return hicServletCtxtCont.getHicSr().getString(key, l, hsr);
    }

}
