<%@ page contentType="text/html; charset=UTF-8"
    import="com.elbelio.truenorth.HiCommand.Base.Common.HTMLEscape" %>
<%-- The title page of a single sign-on launch (hpsimsso.server.SSOServlet, DashBoard.DashBoardServlet):
     it opens the application's launch URL, handing on the single sign-on token (hssotoken, empty when
     the console gave no URL or the application is not registered for single sign-on). --%>
<%
    String app = (String) request.getAttribute("PPTYPE");
    String token = (String) request.getAttribute("hssotoken");
    String launchUrl = (String) request.getAttribute("launchurl");
%>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title><%= app == null ? "" : HTMLEscape.escape(app) %></title></head>
<body onload="document.forms[0].submit()">
<form method="post" action="<%= HTMLEscape.escape(launchUrl) %>">
<input type="hidden" name="hssotoken" value="<%= token == null ? "" : HTMLEscape.escape(token) %>">
<noscript><input type="submit" value="OK"></noscript>
</form>
</body></html>
