/*
 * Names shared by the frame's error views: request parameter keys for the title, object name,
 * message ID, message text, detail text, window size, and the dialog and border flags. It also
 * holds resource keys for the OK button, the names of the four page frames, the error and warning
 * icon paths, and the page and servlet paths that show an error with a border, without one, as a
 * dialog or in its own window.
 */
package com.elbelio.truenorth.HiCommand.Base.frame;

// Referenced classes of package com.elbelio.truenorth.HiCommand.Base.frame:
//            FrameConsts

public class FrameErrorConsts extends FrameConsts
{

    public FrameErrorConsts()
    {
    }

    public static final java.lang.String RP_FRAME_TITLE = "frameTitle";
    public static final java.lang.String RP_FRAME_OBJ_NAME = "frameObjectName";
    public static final java.lang.String RP_FRAME_MSG_ID = "frameMessageID";
    public static final java.lang.String RP_FRAME_MSG = "frameMessage";
    public static final java.lang.String RP_FRAME_DETAIL_MSG = "frameDetailMessage";
    /**
     * Unlike the other RP_ entries, these two hold values rather than parameter names: a default
     * width and height in pixels, kept as strings.
     */
    public static final java.lang.String RP_FRAME_DEFWIDTH = "640";
    public static final java.lang.String RP_FRAME_DEFHEIGHT = "480";
    public static final java.lang.String RP_FRAME_WIDTH = "frameWindowWidth";
    public static final java.lang.String RP_FRAME_HEIGHT = "frameWindowHeight";
    public static final java.lang.String RP_FRAME_DIALOG = "frameDialog";
    public static final java.lang.String RP_FRAME_BORDER = "frameBorder";
    public static final java.lang.String KEY_URL_BASE = "buttonUrlBase";
    public static final java.lang.String KEY_NAME_OK = "buttonNameOK";
    public static final java.lang.String KEY_TIP_OK = "buttonTipOK";
    /**
     * These are not final, so callers read them at run time instead of getting the value inlined
     * at compile time.
     */
    public static java.lang.String RP_DISPLAY_FRM = "displayFrame";
    public static java.lang.String FRM_NAVIGATIONAREA = "NavigationAreaFrm";
    public static java.lang.String FRM_APPLICATIONAREA = "ApplicationAreaFrm";
    public static java.lang.String FRM_SUMMARYAREA = "SummaryAreaFrm";
    public static java.lang.String FRM_INFORMATIONAREA = "InformationAreaFrm";
    public static java.lang.String ICN_ERR_GIF = "/custom/common/images/icn_err32.gif";
    public static java.lang.String ICN_WARN_GIF = "/custom/common/images/icn_warn32.gif";
    public static java.lang.String ERROR = "/frame/FrameError.jsp";
    public static java.lang.String ERROR_NO_BORDER = "/frame/FrameErrorNoBorder.jsp";
    public static java.lang.String ERROR_DIALOG = "/frame/FrameErrorDialog.jsp";
    public static java.lang.String ERROR_WINDOW = "/servlet/com.elbelio.truenorth.HiCommand.Base.frameservlet.FrameErrorWindow";


}
