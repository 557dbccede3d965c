/*
 * Builds the confirmation dialog shown before the selected users are locked, unlocked or deleted.
 * run reads parallel per-row arrays and the table context from the request. It picks the title,
 * messages and OK-button target from the button ID, then checks the parameters and the caller's
 * user-management right. Each selected row is copied into an account object attached to a dialog,
 * which is forwarded to a JSP. A bad parameter or a failed right check instead logs a message ID
 * and forwards an error dialog titled for the chosen operation.
 */
package com.elbelio.truenorth.HiCommand.Base.Usergui;

import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOAuthenticationException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOAuthorizationException;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserAccount;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.bean.table.TableFormDecoder;

//=============================================================================================================
//
// The common processing for LockUsersForm, UnlockUsersForm and DeleteUsersForm.
//
//=============================================================================================================

public class UgOperateUsersForm extends UgUserManagementServlet {


    //===== Private Variables =====

    // The application logger.

    private static final UgLogger logger =
        new UgLogger(UgOperateUsersForm.class);


    //===== Protected Methods =====

    // This method is called by the service method.

    protected void run(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {

        // Set the encode type.

        request.setCharacterEncoding("UTF-8");

        // Get the HSSO ticket, the application name, the css name, the button ID, the login IDs, the user statuses, the full names and the descriptions from the request.

        String  hssoToken =                         request.getParameter("hssoToken");
        String  hcmdsAppName =                      request.getParameter("hcmdsAppName");
        String  hcmdsCss =                          request.getParameter("hcmdsCss");
        String  ugButtonId =                        request.getParameter("ugButtonId");
        // userid, ugStatus, fullName and description are read as parallel arrays, where position i
        // of each describes the same table row. The length checks below refuse the request unless
        // all four have the same length.
        String  userIds            [] =             request.getParameterValues("userid");
        String  ugStatuses         [] =             request.getParameterValues("ugStatus");
        String  fullNames          [] =             request.getParameterValues("fullName");
        String  descriptions       [] =             request.getParameterValues("description");
        // The clicked row keys are matched against the userid values further down, so they must be
        // login IDs present in that array.
        String  selectedUserIds    [] =
            TableFormDecoder.
                decode(request.getParameter("tableContext")).
                getCheckCondition().
                getClickedRowKeys();

        // Get the title, the information message and the information detail message.

        String  title;
        String  informationMessage;
        String  informationDetail;
        UgActionButton  okButton;

        // The title and messages are chosen before the parameter check so that even the
        // parameter-error dialog gets a title. Any other button ID, including a missing one, falls
        // through to the delete case.
        if      ("c1_lockUsers".equals(ugButtonId)) {
                title              =              getString(request, "lockUsers_txt");
                informationMessage =              getString(request, "msg_info_lock_users");
                informationDetail  =              getString(request, "msg_detail_lock_users");
                okButton           =              getOkButton(request, "/HiCommand/servlet/com.elbelio.truenorth.HiCommand.Base.Usergui.UgLockUsers");
        }
        else if ("c1_unlockUsers".equals(ugButtonId)) {
                title              =              getString(request, "unlockUsers_txt");
                informationMessage =              getString(request, "msg_info_unlock_users");
                informationDetail  =              getString(request, "msg_detail_unlock_users");
                okButton           =              getOkButton(request, "/HiCommand/servlet/com.elbelio.truenorth.HiCommand.Base.Usergui.UgUnlockUsers");
        }
        else {
                title              =              getString(request, "deleteUsers_txt");
                informationMessage =              getString(request, "msg_info_delete_users");
                // Only lock and unlock have a detail message, so the delete dialog passes null to
                // setInformationDetail.
                informationDetail  =          null;
                okButton           =              getOkButton(request, "/HiCommand/servlet/com.elbelio.truenorth.HiCommand.Base.Usergui.UgDeleteUsers");
        }

        // Check the parameters.

        if      (hssoToken    != null                 && hcmdsAppName      != null
                && hcmdsCss   != null                 && selectedUserIds   != null
                && ugButtonId != null                 && userIds           != null
                && ugStatuses != null                 && fullNames         != null
                && descriptions         != null       && userIds.length    == ugStatuses.length
                && userIds.length    == fullNames.length
                && userIds.length    == descriptions.length) {

                // Check the user management right.

                try {
                        // The authorization and authentication catches must come before the catch
                        // of Exception, because Java rejects a subclass catch placed after its
                        // superclass. An authorization failure gets the general error dialog,
                        // while an authentication failure gets the session error dialog. Every
                        // branch returns, so no dialog is built after an error has already been
                        // forwarded.
                        UgUtil.checkUserManagementRight(hssoToken, hcmdsAppName);
                }
                catch (HSSOAuthorizationException e) {
                        logger.putException("run", "KAPM02263-E", e);
                        forwardErrorDialog(
                            request, response, title,
                            null, null, null);
                        return;
                }
                catch (HSSOAuthenticationException e) {
                        logger.putException("run", "KAPM08011-E", e);
                        forwardSessionErrorDialog(
                            request, response, title,
                            null);
                        return;
                }
                catch (Exception e) {
                        logger.putException("run", "KAPM02224-E", e);
                        forwardErrorDialog(
                            request, response, title,
                            null, null, null);
                        return;
                }

        //===== Create the user list table. =====

                // Get the labels.

                String  label1     =                getString(request, "userList_txt");
                String  tip1       =                getString(request, "userList_tip");
                String  label2     =                getString(request, "userId_txt");
                String  tip2       =                getString(request, "userId_tip");
                String  label5     =                getString(request, "fullName_txt");
                String  tip5       =                getString(request, "fullName_tip");
                String  label7     =                getString(request, "description_txt");
                String  tip7       =                getString(request, "description_tip");

                // Create the table.

                UgSortableTable  ugUserListTable =
                    new UgSortableTable(                               label1, tip1);
                ugUserListTable.   putLabel("userid",                  label2, tip2, null);
                ugUserListTable.   putLabel("fullName",                label5, tip5, null);
                ugUserListTable.   putLabel("description",             label7, tip7, null);
                ugUserListTable.   setInformationMessage(informationMessage);
                ugUserListTable.   setInformationDetail(informationDetail);

        //===== Create the cancel button. =====

                UgActionButton    cancelButton = getCancelButton(request);

        //===== Create the dialog. =====

                // Get the user accounts.

                List             allUserIdList = Arrays.asList(userIds);
                // userAccounts follows the order of the selection, not the order of the table. For
                // example, with userIds {a, b, c} and selected keys {c, a}, entry 0 takes its
                // values from row 2 and entry 1 from row 0.
                HcmdsUserAccount userAccounts [] =
                    new HcmdsUserAccount[selectedUserIds.length];

                for (int index = 0; index < selectedUserIds.length; index ++) {
                     // indexOf returns the first match, so if a login ID appears twice in userIds,
                     // the first row's status, full name and description are used.
                     int nextIndex  =
                         allUserIdList.indexOf(selectedUserIds[index]);
                    userAccounts[index] = new HcmdsUserAccount();
                    userAccounts[index].setLoginId    ( userIds                  [nextIndex]);
                    userAccounts[index].setStatus     ( ugStatuses               [nextIndex]);
                    userAccounts[index].setFullName   ( fullNames                [nextIndex]);
                    userAccounts[index].setDescription( descriptions             [nextIndex]);
                }

                // Create the dialog.

                UgDialog         ugDialog     =
                    new UgDialog  (title,                               null);
                // The table, both buttons and the selected accounts all travel inside one dialog
                // object. It is stored as the "dialog" request attribute, which stays on the
                // request across the forward below.
                ugDialog.          setSortableTable("ugUserListTable",
                                    ugUserListTable);
                ugDialog.          setAction ("ok",                     okButton);
                ugDialog.          setAction ("cancel",                 cancelButton);
                ugDialog.          setAccounts(userAccounts);
                request.           setAttribute("dialog",               ugDialog);

        //===== Forward. =====

                forward(request, response,
                    "/user/OperateUsersForm.jsp");
        }

        // Forward the server error by informing a invalid parameter.

        else    {
                // Reached when any parameter is missing or the four per-row arrays differ in
                // length. The only thing logged is the message ID, with no exception.
                logger.putException(
                    "run",
                    "KAPM08914-E");
                forwardParameterErrorDialog(
                    request, response, title,
                    null);
        }
    }
}
