/*
 * Gives the frame servlets one path for GET and POST into run, a forward to views of the same web
 * application, and display strings in the request's locale. The server information is stored once
 * in the ServletContext for all of them by whichever servlet's init first succeeds in looking it
 * up.
 */
package com.elbelio.truenorth.HiCommand.Base.frame.common;

import com.elbelio.truenorth.HiCommand.Base.frame.HBaseResource;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base of the frame servlets: GET and POST both go to run. A subclass may set _className and
 * _mcfLog in its init() for its own log records.
 */
public abstract class FrameControlServlet extends HttpServlet {

    /**
     * Used for this class's own records, not for the subclass's _mcfLog.
     */
    private static final FrameLogger log = new FrameLogger("FrameControlServlet");

    /** The class name written to the log. */
    protected String _className;

    /** The logger of the subclass. */
    protected FrameLogger _mcfLog;

    /**
     * After the subclass's init(), puts the web server that serves the display strings into the
     * ServletContext attribute "ServerInfo" (read by HBaseResource and the frame servlets), unless
     * it is there already. When no port of httpsd.conf answers (LocaleConf logs it), the attribute
     * stays unset.
     */
    public void init(ServletConfig config) throws ServletException {
        // Must come first: getServletContext reads the config stored by the super class's init.
        super.init(config);
        // Each servlet's init checks again, so after a failed lookup the next frame servlet to
        // initialize tries anew; two servlets starting at once may both look it up.
        if (getServletContext().getAttribute("ServerInfo") == null) {
            try {
                getServletContext().setAttribute("ServerInfo", new LocaleConf().getSVinfo());
            } catch (IOException e) {
            }
        }
    }

    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        run(request, response);
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        run(request, response);
    }

    /**
     * The work of the servlet for one request.
     */
    protected abstract void run(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException;

    /**
     * Forwards the request to a view of this web application.
     *
     * @param path the path of the view in the web application, e.g. /frame/GlobalTasksBar.jsp
     */
    protected void forward(HttpServletRequest request, HttpServletResponse response, String path)
            throws IOException, ServletException {
        RequestDispatcher dispatcher = getServletContext().getRequestDispatcher(path);
        // A path the container cannot dispatch to ends as a ServletException carrying the logged
        // KAPM08980-E text with the path.
        if (dispatcher == null) {
            throw new ServletException(log.putException("forward", "KAPM08980-E", new Object[] {path}));
        }
        dispatcher.forward(request, response);
    }

    /**
     * @return the display string of the key in the locale of the request (HBaseResource: "" for a
     *         null key, the key itself when there is no such string)
     */
    protected String getString(HttpServletRequest request, String key) {
        // A new HBaseResource is made for each call, so the locale follows each request.
        return new HBaseResource(getServletContext(), request).get(key);
    }
}
