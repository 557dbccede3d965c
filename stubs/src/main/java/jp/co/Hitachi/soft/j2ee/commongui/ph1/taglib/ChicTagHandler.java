/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): what its tag handlers share. A handler holds a look; at its start tag it makes its
 * model, fills it in updateDataModel (which an application's handler may extend) and writes the
 * model as plain HTML with the look's class names; the tag's body follows, then its end.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib;

import com.elbelio.truenorth.HiCommand.Base.Common.HTMLEscape;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.common.DataModelBase;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.common.exception.ChicException;
import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.LookBase;

public abstract class ChicTagHandler<L extends LookBase, M extends DataModelBase> extends TagSupport {

    protected L m_look;

    private M m_model;

    public void setLook(L look) {
        m_look = look;
    }

    /** The container that ChicInit.init keeps for the web application, or null before it ran. */
    protected ServletContextContainer getServletContextContainer() {
        return (ServletContextContainer)pageContext.getServletContext().getAttribute(ServletContextContainer.ATTRIBUTE);
    }

    protected abstract M createDataModel();

    /** Fills the model from the tag's attributes. */
    protected void updateDataModel(DataModelBase model) throws ChicException {
    }

    protected abstract void writeStart(JspWriter out, M model) throws IOException;

    protected void writeEnd(JspWriter out, M model) throws IOException {
    }

    public int doStartTag() throws JspException {
        if (getServletContextContainer() == null) {
            throw new JspException("ChicInit.init has not run for this web application.");
        }
        m_model = createDataModel();
        try {
            updateDataModel(m_model);
            writeStart(pageContext.getOut(), m_model);
        } catch (ChicException | IOException e) {
            throw new JspException(e.getMessage(), e);
        }
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
        try {
            writeEnd(pageContext.getOut(), m_model);
        } catch (IOException e) {
            throw new JspException(e.getMessage(), e);
        }
        return EVAL_PAGE;
    }

    /** The look's class attribute for the style name, or nothing when the look leaves it unset. */
    protected String cls(String name) {
        String style = m_look == null ? null : m_look.get(name);
        return style == null ? "" : " class=\"" + escape(style) + "\"";
    }

    /**
     * A link as given when it is absolute (a path from the server's root, or with a scheme);
     * a relative one is taken under the URL base of the web application's content.
     */
    protected String href(String urlBase, String url) {
        if (url.startsWith("/") || url.indexOf(':') > 0 || urlBase == null) {
            return escape(url);
        }
        String base = urlBase.endsWith("/") ? urlBase : urlBase + "/";
        return escape(((HttpServletRequest)pageContext.getRequest()).getContextPath() + base + url);
    }

    /**
     * Opens a quick-view box: a title bar with its left, middle and right parts and the title in
     * bold, then the box's contents, which writeQvBoxEnd closes. The names are the look's.
     */
    protected void writeQvBoxStart(JspWriter out, String title, String box, String titleBar, String left,
            String middle, String right, String bold, String contents) throws IOException {
        out.print("<div" + cls(box) + "><div" + cls(titleBar) + "><span" + cls(left) + "></span><span" + cls(middle)
                + "><span" + cls(bold) + ">" + escape(title) + "</span></span><span" + cls(right) + "></span></div>"
                + "<div" + cls(contents) + ">");
    }

    protected void writeQvBoxEnd(JspWriter out) throws IOException {
        out.print("</div></div>");
    }

    protected static String escape(String text) {
        return text == null ? "" : HTMLEscape.escape(text);
    }

    public void release() {
        super.release();
        m_model = null;
    }
}
