/*
 * Turns a launch request into a forward to the title page. run checks the parameters, settles on a
 * token, stores it with the launch URL and the application name as request attributes, and
 * forwards. Any failure goes through forwardError to the error dialog instead, and each path
 * forwards exactly once.
 */
package com.elbelio.truenorth.HiCommand.Base.DashBoard;

import com.elbelio.truenorth.HiCommand.Base.Common.Base64;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOContext;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOException;
import com.elbelio.truenorth.HiCommand.Base.frame.FrameErrorConsts;
import com.elbelio.truenorth.HiCommand.Base.frame.common.FrameControlServlet;
import com.elbelio.truenorth.HiCommand.Base.frame.common.FrameLogger;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The launch of an application from a launch menu of the dashboard (hicgui HicLaunchMenusCreator):
 * opens launchurl for the user through the title page of a single sign-on launch, which posts the
 * token to it. A V0300 token (hssotoken) is handed on as it is; for utoken and ptoken (the Base64 of
 * the login ID and password) the user logs in to appname and a token of that session is handed on;
 * an application installed but not registered for single sign-on (hssotoken " PPNOEXIST ") gets no
 * token.
 */
public class DashBoardServlet extends FrameControlServlet {

    // The token of the launch menu of an application that is not registered for single sign-on
    private static final String PPNOEXISTTOKEN = " PPNOEXIST ";

    // The title page that posts the token to the launch URL
    private static final String TITLEURL = "/HPSIMtitle.jsp";

    /**
     * Sets the name and logger fields inherited from FrameControlServlet, which run's error paths
     * write through.
     */
    public void init() throws ServletException {
        _className = "DashBoardServlet";
        _mcfLog = new FrameLogger(_className);
    }

    protected void run(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {
        // Must come before the first getParameter, since the encoding is fixed once parameters are
        // read.
        request.setCharacterEncoding(FrameErrorConsts.CHAR_SET);
        String launchUrl = request.getParameter("launchurl");
        String appName = request.getParameter("appname");
        String token = request.getParameter("hssotoken");
        String userId = request.getParameter("utoken");
        String password = request.getParameter("ptoken");
        // launchurl and appname are both required, plus hssotoken or both utoken and ptoken; for
        // example, utoken alone with no hssotoken is refused.
        if (launchUrl == null || appName == null || (token == null && (userId == null || password == null))) {
            _mcfLog.put("run", "KAPM08913-E", new String[] {"launchurl, appname, hssotoken or utoken and ptoken", "<null>"});
            forwardError(request, response, "KAPM08914-E");
            return;
        }
        // A given hssotoken wins, and utoken and ptoken are then not used.
        if (token == null) {
            try {
                HSSOContext context = new HSSOContext(Base64.decode(userId), Base64.decode(password), appName);
                context.login();
                token = context.createToken(HSSOContext.VERSION_3_0);
            } catch (HSSOException | IllegalArgumentException e) {
                _mcfLog.put("run", "KAPM08011-E", null);
                _mcfLog.putStackTrace("run", e);
                forwardError(request, response, "KAPM08011-E");
                return;
            }
        } else if (token.equals(PPNOEXISTTOKEN)) {
            token = "";
        }
        // Stored under these names for the forwarded page, with appname under PPTYPE.
        request.setAttribute("PPTYPE", appName);
        request.setAttribute("hssotoken", token);
        request.setAttribute("launchurl", launchUrl);
        forward(request, response, TITLEURL);
    }

    // The error dialog with the message ID and its display strings
    private void forwardError(HttpServletRequest request, HttpServletResponse response, String messageId)
        throws IOException, ServletException {
        // The ID, its text and its detail text (looked up under the ID plus ".DetailMsg") are all
        // set before the forward.
        request.setAttribute(FrameErrorConsts.RP_FRAME_MSG_ID, messageId);
        request.setAttribute(FrameErrorConsts.RP_FRAME_MSG, getString(request, messageId));
        request.setAttribute(FrameErrorConsts.RP_FRAME_DETAIL_MSG, getString(request, messageId + ".DetailMsg"));
        forward(request, response, FrameErrorConsts.ERROR_DIALOG);
    }
}
