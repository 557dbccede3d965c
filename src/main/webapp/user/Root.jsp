<%@ page contentType="text/html; charset=UTF-8"
    import="java.util.Iterator, java.util.Map,
    com.elbelio.truenorth.HiCommand.Base.Common.HTMLEscape,
    com.elbelio.truenorth.HiCommand.Base.Usergui.*" %>
<%-- The root page of user management, from what UgRoot put in the request: the application bar
     ("applicatonBarArea": label and global buttons) and the information area ("page": its tables,
     whose rows are the nodes under the root, as links, and its buttons). --%>
<%!
    private static String text(Object value) {
        return value == null ? "" : HTMLEscape.escape(value.toString());
    }

    private static String buttons(UgActionButton[] buttons) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < buttons.length; i++) {
            out.append("<a class=\"button\" href=\"").append(text(buttons[i].getUrl())).append("\" title=\"")
                .append(text(buttons[i].getTip())).append("\" target=\"_blank\">").append(text(buttons[i].getLabel()))
                .append("</a>\n");
        }
        return out.toString();
    }
%>
<%
    UgApplicationBarArea bar = (UgApplicationBarArea) request.getAttribute("applicatonBarArea");
    UgInformationArea area = (UgInformationArea) request.getAttribute("page");
%>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title><%= text(bar.getLabel()) %></title>
<link rel="stylesheet" href="<%= text(request.getParameter("hcmdsCss")) %>"></head>
<body>
<div id="applicationBar"><h1><%= text(bar.getLabel()) %></h1>
<%= buttons(bar.getGlobalActions()) %></div>
<div id="<%= text(area.getId()) %>">
<% for (Iterator it = area.getSortableTables().entrySet().iterator(); it.hasNext();) {
       Map.Entry entry = (Map.Entry) it.next();
       UgSortableTable table = (UgSortableTable) entry.getValue();
       String[] keys = table.getKeys(); %>
<table id="<%= text(entry.getKey()) %>">
<caption title="<%= text(table.getTitleTip()) %>"><%= text(table.getTitle()) %></caption>
<tr><% for (int c = 0; c < keys.length; c++) { %><th title="<%= text(table.getColumn(keys[c]).getTip()) %>"><%= text(table.getColumn(keys[c]).getLabel()) %></th><% } %></tr>
<% UgNodeImpl[] rows = keys.length == 0 ? null : table.getColumn(keys[0]).getNodes();
   for (int r = 0; rows != null && r < rows.length; r++) { %><tr><% for (int c = 0; c < keys.length; c++) { UgNodeImpl node = table.getColumn(keys[c]).getNodes()[r]; %><td id="<%= text(node.getKey()) %>"><a href="<%= text(node.getUrl()) %>" title="<%= text(node.getTip()) %>"><img src="<%= text(node.getIcon()) %>" alt=""><%= text(node.getLabel()) %></a></td><% } %></tr>
<% } %></table>
<% } %>
<%= buttons(area.getActions()) %></div>
</body></html>
