<%@ page contentType="text/html; charset=UTF-8"
    import="com.elbelio.truenorth.HiCommand.Base.Common.HTMLEscape,
    com.elbelio.truenorth.HiCommand.Base.frame.FrameErrorConsts" %>
<%-- The error shown inside a frame of the screen (FrameErrorConsts.ERROR): the message ID, message and
     detail message that the servlet put in the request, in the frame it names (displayFrame). --%>
<%
    String frame = (String) request.getAttribute(FrameErrorConsts.RP_DISPLAY_FRM);
    String id = (String) request.getAttribute(FrameErrorConsts.RP_FRAME_MSG_ID);
    String message = (String) request.getAttribute(FrameErrorConsts.RP_FRAME_MSG);
    String detail = (String) request.getAttribute(FrameErrorConsts.RP_FRAME_DETAIL_MSG);
%>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Error</title></head>
<body id="<%= frame == null ? "" : HTMLEscape.escape(frame) %>">
<p><img src="<%= FrameErrorConsts.ICN_ERR_GIF %>" alt=""> <%= id == null ? "" : HTMLEscape.escape(id) %> <%= message == null ? "" : HTMLEscape.escape(message) %></p>
<% if (detail != null) { %><p><%= HTMLEscape.escape(detail) %></p><% } %>
</body></html>
