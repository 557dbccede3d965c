/*
 * Adds to the frame servlet what the user management screens share. It routes errors to two kinds
 * of target: the error page shown inside a frame, and the error dialog. Each route first stores
 * the message ID, the message and its detail as request attributes, then forwards to the page that
 * reads them. The other methods build the standard help, OK and cancel buttons, and the first
 * level of tree nodes, from the request's localized strings.
 */
package com.elbelio.truenorth.HiCommand.Base.Usergui;

import com.elbelio.truenorth.HiCommand.Base.frame.FrameErrorConsts;
import com.elbelio.truenorth.HiCommand.Base.frame.common.FrameControlServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

//=============================================================================================================
//
// The base of the servlets of the user management screens: the frame servlet (run, forward, getString)
// with the error pages, the buttons and the nodes that the screens share.
//
//=============================================================================================================

public abstract class UgUserManagementServlet extends FrameControlServlet {

    //===== Private static final variables =====

    // The message IDs of the error pages (display strings ID and ID.DetailMsg).

    private static final String ID_SERVER_ERROR    = "KAPM02253-E";
    /**
     * The same ID that UgOperateUsers logs when HSSO authentication fails.
     */
    private static final String ID_SESSION_ERROR   = "KAPM08011-E";
    /**
     * The same ID that UgOperateUsers logs when a required parameter is missing.
     */
    private static final String ID_PARAMETER_ERROR = "KAPM08914-E";

    /**
     * A servlet's class name is appended to this base. For example, UgUsers gives
     * ApplicationArea.jsp with url set to the UgUsers servlet path, so the screen loads inside the
     * application area page.
     */
    private static final String URL_SERVLET_BASE   =
        "/HiCommand/user/ApplicationArea.jsp?url=/HiCommand/servlet/com.elbelio.truenorth.HiCommand.Base.Usergui.";

    //===== Protected Methods =====

    // Forward to the error page shown in the frame: a server error, an invalid session, an invalid request.

    protected void forwardServerError(HttpServletRequest request, HttpServletResponse response, String frame)
        throws ServletException, IOException {
        // The frame names where the error page is shown; the three frame variants differ only in
        // the message ID they pass.
        forwardError(request, response, frame, ID_SERVER_ERROR);
    }

    protected void forwardSessionError(HttpServletRequest request, HttpServletResponse response, String frame)
        throws ServletException, IOException {
        forwardError(request, response, frame, ID_SESSION_ERROR);
    }

    protected void forwardParameterError(HttpServletRequest request, HttpServletResponse response, String frame)
        throws ServletException, IOException {
        forwardError(request, response, frame, ID_PARAMETER_ERROR);
    }

    // Forward to the error dialog with its title. A null message ID shows the server error, a null
    // message or detail message the display strings of the message ID.

    protected void forwardErrorDialog(HttpServletRequest request, HttpServletResponse response, String title,
                                      String messageId, String message, String detailMessage)
        throws ServletException, IOException {
        // UgOperateUsers passes null for both authorization and general failures, so both show the
        // server error texts.
        if (messageId == null) {
            messageId = ID_SERVER_ERROR;
        }
        // A null title sets a null attribute, which the servlet API treats as removing it.
        request.setAttribute(FrameErrorConsts.RP_FRAME_TITLE, title);
        // When message or detail is null, the text comes from the display string of the ID, and
        // the detail from the display string of the ID plus ".DetailMsg".
        setMessage(request, messageId,
                   message       != null ? message       : getString(request, messageId),
                   detailMessage != null ? detailMessage : getString(request, messageId + ".DetailMsg"));
        forward(request, response, FrameErrorConsts.ERROR_DIALOG);
    }

    protected void forwardSessionErrorDialog(HttpServletRequest request, HttpServletResponse response, String title,
                                             String detailMessage)
        throws ServletException, IOException {
        // The message is always the session error's display string, while the caller can supply
        // the detail.
        forwardErrorDialog(request, response, title, ID_SESSION_ERROR, null, detailMessage);
    }

    protected void forwardParameterErrorDialog(HttpServletRequest request, HttpServletResponse response, String title,
                                               String detailMessage)
        throws ServletException, IOException {
        forwardErrorDialog(request, response, title, ID_PARAMETER_ERROR, null, detailMessage);
    }

    // The buttons.

    protected UgActionButton getHelpButton(HttpServletRequest request, String appName) {
        // The help target is built from the application name: an application X gives
        // /custom/X/help/index.html.
        return new UgActionButton(getString(request, "help_txt"), getString(request, "help_tip"),
                                  "/custom/" + appName + "/help/index.html");
    }

    protected UgActionButton getOkButton(HttpServletRequest request, String url) {
        return new UgActionButton(getString(request, "ok_txt"), getString(request, "ok_tip"), url);
    }

    protected UgActionButton getCancelButton(HttpServletRequest request) {
        // The null URL gives a button with no target.
        return new UgActionButton(getString(request, "cancel_txt"), getString(request, "cancel_tip"), null);
    }

    // The nodes under the root of the user management tree: Users and Permissions.

    protected UgNodeImpl[] setNodeInformation(HttpServletRequest request) {
        // Builds the two nodes with localized labels and tips; their URLs load the UgUsers and
        // UgPermissions servlets through URL_SERVLET_BASE.
        return new UgNodeImpl[] {
            new UgNodeImpl("USERS", getString(request, "USERS"), getString(request, "USERS_TIP"),
                           "/custom/common/images/icn_usrgr.gif", URL_SERVLET_BASE + "UgUsers", 1, false),
            new UgNodeImpl("PERMISSIONS", getString(request, "PERMISSIONS"), getString(request, "PERMISSIONS_TIP"),
                           "/custom/common/images/icn_folder.gif", URL_SERVLET_BASE + "UgPermissions", 2, false)
        };
    }

    //===== Private Methods =====

    private void forwardError(HttpServletRequest request, HttpServletResponse response, String frame,
                              String messageId)
        throws ServletException, IOException {
        // The attributes are set before the forward, because the error page reads them from the
        // same request.
        request.setAttribute(FrameErrorConsts.RP_DISPLAY_FRM, frame);
        setMessage(request, messageId, getString(request, messageId), getString(request, messageId + ".DetailMsg"));
        forward(request, response, FrameErrorConsts.ERROR);
    }

    private void setMessage(HttpServletRequest request, String messageId, String message, String detailMessage) {
        // All three attributes are set on every call, so a page never sees values left over from
        // an earlier step of the same request.
        request.setAttribute(FrameErrorConsts.RP_FRAME_MSG_ID,     messageId);
        request.setAttribute(FrameErrorConsts.RP_FRAME_MSG,        message);
        request.setAttribute(FrameErrorConsts.RP_FRAME_DETAIL_MSG, detailMessage);
    }
}
