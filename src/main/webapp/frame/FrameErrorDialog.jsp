<%@ page contentType="text/html; charset=UTF-8"
    import="com.elbelio.truenorth.HiCommand.Base.Common.HTMLEscape,
    com.elbelio.truenorth.HiCommand.Base.frame.FrameErrorConsts" %>
<%-- The error dialog of the frame servlets: the title, message ID, message and detail message that
     the servlet put in the request. --%>
<%
    String title = (String) request.getAttribute(FrameErrorConsts.RP_FRAME_TITLE);
    String id = (String) request.getAttribute(FrameErrorConsts.RP_FRAME_MSG_ID);
    String message = (String) request.getAttribute(FrameErrorConsts.RP_FRAME_MSG);
    String detail = (String) request.getAttribute(FrameErrorConsts.RP_FRAME_DETAIL_MSG);
%>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title><%= title == null ? "Error" : HTMLEscape.escape(title) %></title></head>
<body>
<p><img src="<%= FrameErrorConsts.ICN_ERR_GIF %>" alt=""> <%= id == null ? "" : HTMLEscape.escape(id) %> <%= message == null ? "" : HTMLEscape.escape(message) %></p>
<% if (detail != null) { %><p><%= HTMLEscape.escape(detail) %></p><% } %>
<p><button type="button" onclick="window.close()">OK</button></p>
</body></html>
