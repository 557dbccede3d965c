<%@ page contentType="text/html; charset=UTF-8"
    import="com.elbelio.truenorth.HiCommand.Base.Common.HTMLEscape" %>
<%-- The error page of a single sign-on launch (hpsimsso.server.SSOServlet): the message ID and
     message that the servlet put in the request. --%>
<%
    String id = (String) request.getAttribute("frameMessageID");
    String message = (String) request.getAttribute("frameMessage");
%>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Error</title></head>
<body>
<p><%= id == null ? "" : HTMLEscape.escape(id) %> <%= message == null ? "" : HTMLEscape.escape(message) %></p>
</body></html>
