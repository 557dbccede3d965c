<%@ page contentType="text/html; charset=UTF-8" isErrorPage="true"
    import="com.elbelio.truenorth.HiCommand.Base.Common.HTMLEscape" %>
<%-- The error of a GUI tags page, such as KEHG00104-E from HicInit.init. --%>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Error</title></head>
<body><p><%= HTMLEscape.escape(exception.getMessage()) %></p></body></html>
