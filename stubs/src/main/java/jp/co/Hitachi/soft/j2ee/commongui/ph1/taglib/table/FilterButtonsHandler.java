/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the handler of a table's filter buttons: a link that applies the filter (the action
 * page with filter=on, under the URL base) and an action button that resets it (filter=off, under
 * the action buttons' URL base), labelled from this library's message bundle in the
 * application's locale (or the request's). Attribute: action (the page; a relative one is taken
 * under the URL bases).
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib.table;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.bean.setresolver.LocaleResolver;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.common.DataModelBase;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.common.resolver.ChicStringResolver;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.actbutton.ActionButtonLook;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.model.table.FilterButtonsDataModel;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib.ChicTagHandler;

public class FilterButtonsHandler extends ChicTagHandler<ActionButtonLook, FilterButtonsDataModel> {

    private static final ChicStringResolver LABELS =
            new ChicStringResolver("jp.co.Hitachi.soft.j2ee.commongui.ph1.common.message");

    private String m_action;
    private String m_urlBase;
    private String m_actButtonUrlBase;

    public FilterButtonsHandler() {
        setLook(new ActionButtonLook());
    }

    public void setAction(String action) {
        m_action = action;
    }

    public void setUrlBase(String urlBase) {
        m_urlBase = urlBase;
    }

    public void setActButtonUrlBase(String actButtonUrlBase) {
        m_actButtonUrlBase = actButtonUrlBase;
    }

    protected FilterButtonsDataModel createDataModel() {
        return new FilterButtonsDataModel();
    }

    protected void updateDataModel(DataModelBase f_model) {
        FilterButtonsDataModel model = (FilterButtonsDataModel)f_model;
        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
        LocaleResolver apLr = getServletContextContainer().getApLr();
        Locale locale = apLr == null ? request.getLocale() : apLr.getLocale(request);
        model.setAction(m_action);
        model.setUrlBase(m_urlBase);
        model.setActButtonUrlBase(m_actButtonUrlBase);
        model.setFilterLabel(LABELS.getString("FilterButtons.filter", locale, request));
        model.setResetLabel(LABELS.getString("FilterButtons.reset", locale, request));
    }

    protected void writeStart(JspWriter out, FilterButtonsDataModel model) throws IOException {
        String action = model.getAction() + (model.getAction().indexOf('?') < 0 ? "?" : "&");
        out.print("<a href=\"" + href(model.getUrlBase(), action + "filter=on") + "\">"
                + escape(model.getFilterLabel()) + "</a> <a" + cls("Action_button_IMG") + " href=\""
                + href(model.getActButtonUrlBase(), action + "filter=off") + "\">"
                + escape(model.getResetLabel()) + "</a>");
    }
}
