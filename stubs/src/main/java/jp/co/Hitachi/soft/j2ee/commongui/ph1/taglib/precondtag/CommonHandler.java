/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the handler of the page's common tag. It writes no HTML of its own; it puts the URL
 * bases of its model into the page's attributes "urlBase" and "commonUrlBase" for the tag's body.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib.precondtag;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.common.DataModelBase;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.precondtag.CommonLook;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.model.precondtag.CommonDataModel;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib.ChicTagHandler;

public class CommonHandler extends ChicTagHandler<CommonLook, CommonDataModel> {

    protected CommonDataModel createDataModel() {
        return new CommonDataModel();
    }

    protected void updateDataModel(DataModelBase f_model) {
        CommonDataModel model = (CommonDataModel)f_model;
        model.setCommonUrlBase(getServletContextContainer().getCommonUrlBase());
        model.setUrlBase(model.getCommonUrlBase());
    }

    protected void writeStart(JspWriter out, CommonDataModel model) throws IOException {
        pageContext.setAttribute("urlBase", model.getUrlBase());
        pageContext.setAttribute("commonUrlBase", model.getCommonUrlBase());
    }
}
