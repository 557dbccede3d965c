/*
 * Builds the root information area of user management. run first requires four request parameters
 * and the caller's user-management right. It then assembles an application bar holding a help
 * button, plus an information area whose name column carries the tree nodes from
 * setNodeInformation. Both are stored as request attributes and forwarded to Root.jsp. Failures
 * are forwarded as frame errors targeted at the information area rather than as dialogs.
 */
package com.elbelio.truenorth.HiCommand.Base.Usergui;

import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOAuthenticationException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOAuthorizationException;
import com.elbelio.truenorth.HiCommand.Base.frame.FrameErrorConsts;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

//=============================================================================================================
//
// The servlet class to create Information Area of User Management.
//
//=============================================================================================================

public class UgRoot extends UgUserManagementServlet {

    private static UgLogger logger =
        new UgLogger(UgRoot.class);

    protected void run(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {

        // Set the encode type.

        request.setCharacterEncoding("UTF-8");

        // Get the parameters from the request.

        String hssoToken    = request.getParameter("hssoToken"   );
        String hcmdsAppName = request.getParameter("hcmdsAppName");
        String hcmdsCss     = request.getParameter("hcmdsCss"    );
        String hcmdsNodeKey = request.getParameter("hcmdsNodeKey");

        // Check the parameters.

        if( hssoToken    != null
            && hcmdsAppName != null
            && hcmdsCss     != null
            && hcmdsNodeKey != null
            ) {
            // The try covers the right check, building the tree nodes and the forward itself. An
            // exception from any of these reaches the catches below, and anything outside the two
            // HSSO exceptions is reported as a server error.
            try
            {
                // Check the user management right.
                UgUtil.checkUserManagementRight(hssoToken, hcmdsAppName);

                // Set the tree view information
                UgNodeImpl [] nodeList = setNodeInformation(request);

                // Create the application bar area.
                String label = getString(request, "model_userManagement");
                // This single array serves as both the application bar's global actions and the
                // information area's actions, so the help button appears in both places.
                UgActionButton[] globalActionList = new UgActionButton[] {
                    getHelpButton(request, hcmdsAppName)
                    };

                UgApplicationBarArea applicationBarArea =
                    new UgApplicationBarArea(label);

                applicationBarArea.setGlobalActions(globalActionList);

                // Create the information area.
                UgInformationArea informationArea =
                    new UgInformationArea("USERMGT_ROOT");

                // Set the list.
                // Get the labels.
                String label1 = getString(request, "userManagementItems_txt");
                String tip1   = getString(request, "userManagementItems_tip");
                String label2 = getString(request, "name_txt");
                String tip2   = getString(request, "name_tip");

                // Create the table.
                UgSortableTable ugUserManagementItemsTable =
                    new UgSortableTable(                         label1, tip1);
                // Unlike the other tables, which pass null here, this column is given the node
                // array, so its rows come from the tree nodes.
                ugUserManagementItemsTable.putLabel("ugName", label2,
                                                              tip2, nodeList);
                informationArea.setSortableTable("ugUserManagementItems",
                                                 ugUserManagementItemsTable);

                // Set the actions.
                informationArea.setActions(globalActionList);

                // Forward with the attributes of the application bar area
                // and the information area.

                request.setAttribute("applicatonBarArea", applicationBarArea);
                // The attribute names "applicatonBarArea" and "page" must match the names Root.jsp
                // reads, so renaming either one means changing the page as well.
                request.setAttribute("page", informationArea);

                forward(request, response,
                        "/user/Root.jsp");
            }
            catch (HSSOAuthorizationException e) {
                logger.putException("run", "KAPM02263-E", e);
                forwardServerError(request, response,
                                   FrameErrorConsts.FRM_INFORMATIONAREA);
            }
            catch (HSSOAuthenticationException e) {
                logger.putException("run", "KAPM08011-E", e);
                forwardSessionError(request, response,
                                   FrameErrorConsts.FRM_INFORMATIONAREA);
            }
            catch (Exception e) {
                logger.putException("run", "KAPM02224-E", e);
                forwardServerError(request, response,
                                   FrameErrorConsts.FRM_INFORMATIONAREA);
            }
        }

        // Forward the server error by informing a invalid parameter.

        else    {
            // Reached when any of the four parameters is absent. The right check is never
            // attempted in that case, and only the message ID is logged.
            logger.putException("run", "KAPM08914-E");
            forwardParameterError(request, response,
                                  FrameErrorConsts.FRM_INFORMATIONAREA);
        }
    }
}
