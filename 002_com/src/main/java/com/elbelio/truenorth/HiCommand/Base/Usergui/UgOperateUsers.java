/*
 * Runs the servlet container's init, then setInitParameters, so the subclass's IDs are set before
 * any request arrives. For each request, run checks the parameters, then the caller's user
 * management right, then runs execute. Every failure forwards to an error dialog and returns at
 * once, so no later step runs. Only after execute succeeds are the end message and the success
 * audit record written. The page then closes the dialog window.
 */
package com.elbelio.truenorth.HiCommand.Base.Usergui;

import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOAuthenticationException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOAuthorizationException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOSubject;
import com.elbelio.truenorth.HiCommand.Base.Logger.CommonAuditLog;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserAccount;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserManagementException;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserManagementService;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

//=============================================================================================================
//
// The common processing of the servlets that operate on the users selected in a dialog (the OK button of
// OperateUsersForm): checks the user management right of the HSSO token, reads the login IDs ("userid"),
// runs the operation of the subclass as the logged-in user, and writes the log and the audit record.
// The subclass sets the log IDs, the audit log IDs and arguments in setInitParameters.
//
//=============================================================================================================

public abstract class UgOperateUsers extends UgUserManagementServlet {

    //===== Protected Variables (set by setInitParameters) =====

    protected UgLogger logger       = null;
    /**
     * These fields stay null until setInitParameters runs; run reads all of them, so a subclass
     * has to set every one.
     */
    protected String   ID_START     = null;
    protected String   ID_TERMINATE = null;
    protected String   ID_ERR       = null;
    protected String   ID_AUDIT_OK  = null;
    protected String   ID_AUDIT_ERR = null;
    protected Object[] auditlogArgs = null;

    //===== Public Methods =====

    public void init() throws ServletException {
        super.init();
        // Runs once per servlet instance, after the base init, so every request sees the filled
        // fields.
        setInitParameters();
    }

    //===== Protected Methods =====

    // Set the information needed for logging and the audit log.

    protected abstract void setInitParameters();

    // Operate on the accounts of the given login IDs.

    protected abstract void execute(HcmdsUserManagementService service, String loginIds [])
        throws HcmdsUserManagementException;

    protected void run(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {

        // This must run before the first getParameter, because the servlet API decodes the request
        // body on first access and ignores an encoding set later.
        request.setCharacterEncoding("UTF-8");

        String hssoToken    = request.getParameter("hssoToken");
        String hcmdsAppName = request.getParameter("hcmdsAppName");
        // Gives one value per selected user, or null when no userid was sent.
        String loginIds []  = request.getParameterValues("userid");

        // A missing token, application name or user list shows the parameter error dialog; nothing
        // is operated on and no audit record is written.
        if (hssoToken == null || hcmdsAppName == null || loginIds == null) {
            logger.putException("run", "KAPM08914-E");
            forwardParameterErrorDialog(request, response, null, null);
            return;
        }

        // Check the user management right.

        HSSOSubject subject;
        try {
            // Catch order matters: the two specific HSSO exceptions have to come before the
            // general catch. A missing right shows the server error dialog, a failed
            // authentication shows the session error dialog, and any other failure shows the
            // server error dialog.
            subject = UgUtil.checkUserManagementRight(hssoToken, hcmdsAppName);
        }
        catch (HSSOAuthorizationException e) {
            logger.putException("run", "KAPM02263-E", e);
            forwardErrorDialog(request, response, null, null, null, null);
            return;
        }
        catch (HSSOAuthenticationException e) {
            logger.putException("run", "KAPM08011-E", e);
            forwardSessionErrorDialog(request, response, null, null);
            return;
        }
        catch (Exception e) {
            logger.putException("run", "KAPM02224-E", e);
            forwardErrorDialog(request, response, null, null, null, null);
            return;
        }

        // Operate as the logged-in user.

        String   user     = subject.getUserName();
        String   password = subject.getPlainPassword();
        // Builds the log arguments from the caller and the joined targets: user mgr with login IDs
        // u1 and u2 gives {"mgr", "u1, u2"}, used by the start, end and error messages.
        Object[] args     = new Object[] {user, String.join(", ", loginIds)};
        CommonAuditLog audit = CommonAuditLog.getInstance();

        logger.put("run", ID_START, args);
        try {
            // The service is created for the logged-in user, from the subject's name and plain
            // password, so execute acts with that user's account.
            execute(HcmdsUserManagementService.newInstance(new HcmdsUserAccount(user, password)), loginIds);
        }
        catch (HcmdsUserManagementException e) {
            // On failure, the error is logged with its exception and a failed audit record lists
            // the targets. The dialog then shows the same formatted text that was logged, with the
            // exception's message as its detail.
            logger.putException("run", ID_ERR, args, e);
            audit.putLog(request, user, password, logger, ID_AUDIT_ERR, CommonAuditLog.RESULT_FAILED,
                         CommonAuditLog.LOGLEVEL_ERROR, loginIds, auditlogArgs);
            forwardErrorDialog(request, response, null, ID_ERR, logger.getMessage(ID_ERR, args), e.getMessage());
            return;
        }
        // The end message and the success audit are reached only when execute returns normally.
        logger.put("run", ID_TERMINATE, args);
        audit.putLog(request, user, password, logger, ID_AUDIT_OK, CommonAuditLog.RESULT_SUCCESS,
                     CommonAuditLog.LOGLEVEL_INFO, loginIds, auditlogArgs);

        // Close the dialog and show the screen that opened it again.

        response.setContentType("text/html; charset=UTF-8");
        // The content type is set before getWriter so the writer encodes in UTF-8. The script
        // reloads the window that opened the dialog, when there is one, and then closes the
        // dialog.
        response.getWriter().print("<!DOCTYPE html>\n<html><body><script>"
            + "if (window.opener) window.opener.location.reload(); window.close();</script></body></html>\n");
    }
}
