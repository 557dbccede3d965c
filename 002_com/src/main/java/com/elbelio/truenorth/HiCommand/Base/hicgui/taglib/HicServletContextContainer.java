/*
 * Extends the shared servlet context container with a second string resolver, a locale resolver, a
 * URL base, a logger and an application name for this product's tags. The fields are plain holders
 * that start as null and are filled by callers through the setters. HicDashboardHandler casts its
 * container to this type and reads the string resolver to look up its title text.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.taglib;

import com.elbelio.truenorth.HiCommand.Base.hicgui.common.logger.HicLogger;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.bean.setresolver.LocaleResolver;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.bean.setresolver.StringResolver;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib.ServletContextContainer;

public class HicServletContextContainer extends ServletContextContainer {
    /**
     * Must be set before HicDashboardHandler resolves its title, because that code calls getString
     * on it without checking for null.
     */
    private StringResolver  hicSr          = null;
    private LocaleResolver  hicLr          = null;
    private String          hicUrlBase     = null;
    private HicLogger       hicLogger      = null;
    
    /**
     * Unlike the other fields, this one has no initializer, but it is still null until setAppName
     * is called.
     */
    private String appName;    

    public HicLogger getHicLogger() {
        return hicLogger;
    }
    public LocaleResolver getHicLr() {
        return hicLr;
    }
    public StringResolver getHicSr() {
        return hicSr;
    }
    public String getHicUrlBase() {
        return hicUrlBase;
    }
    public void setHicLogger(HicLogger logger) {
        hicLogger = logger;
    }
    public void setHicLr(LocaleResolver resolver) {
        hicLr = resolver;
    }
    public void setHicSr(StringResolver resolver) {
        hicSr = resolver;
    }
    public void setHicUrlBase(String urlBase) {
        hicUrlBase = urlBase;
    }
    
    public String getAppName(){
        return appName;
    }
    
    public void setAppName(String name){
        appName = name;
    }
}
