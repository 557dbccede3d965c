<%@ page contentType="text/html; charset=UTF-8"
    import="java.text.SimpleDateFormat, java.util.Date, java.util.Vector,
    com.elbelio.truenorth.HiCommand.Base.Common.HTMLEscape,
    com.elbelio.truenorth.HiCommand.Base.frame.ApplicationBarAreaConsts,
    com.elbelio.truenorth.HiCommand.Base.frameservlet.GlobalTasksBar" %>
<%-- The global tasks bar of an application, from what GlobalTasksBar put in the request: the File,
     Go, Links and Help menus (each entry {Name, label, URL} of the repository is a link), the
     refresh, the logged-in user, Logout and Close. --%>
<%!
    private static String text(Object value) {
        return value == null ? "" : HTMLEscape.escape(value.toString());
    }

    /** The entries of a menu; a vector that is null (the repository could not be read) gives none. */
    private static String entries(Object menu) {
        StringBuilder out = new StringBuilder();
        Vector entries = (Vector) menu;
        for (int i = 0; entries != null && i < entries.size(); i++) {
            String[] entry = (String[]) entries.get(i);
            out.append("<li><a id=\"").append(text(entry[0])).append("\" href=\"").append(text(entry[2]))
                .append("\" target=\"_top\">").append(text(entry[1])).append("</a></li>\n");
        }
        return out.toString();
    }
%>
<%
    String[] menuName = (String[]) request.getAttribute(GlobalTasksBar.MENUNAME);
    String[] menuTip = (String[]) request.getAttribute(GlobalTasksBar.MENUTIP);
    String[] buttons = (String[]) request.getAttribute(GlobalTasksBar.BITEMS);
    String[] links = (String[]) request.getAttribute(GlobalTasksBar.SLINKS);
    String[] actionMsg = (String[]) request.getAttribute(GlobalTasksBar.ACTION_MSG);
    String refreshAct = (String) request.getAttribute(GlobalTasksBar.REFRESH_ACT);
    SimpleDateFormat refreshDate = (SimpleDateFormat) request.getAttribute(GlobalTasksBar.REFRESH_DATE);
    String css = (String) request.getAttribute("hcmdsCss");
%>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title><%= text(request.getAttribute("hcmdsAppName")) %></title>
<link rel="stylesheet" href="<%= text(css) %>"></head>
<body>
<ul id="menubar">
<li title="<%= text(menuTip[0]) %>"><%= text(menuName[0]) %><ul id="file">
<%= entries(request.getAttribute(GlobalTasksBar.FILE_VEC)) %></ul></li>
<li title="<%= text(menuTip[1]) %>"><%= text(menuName[1]) %><ul id="go">
<%= entries(request.getAttribute(GlobalTasksBar.GO_VEC)) %></ul></li>
<li title="<%= text(links[1]) %>"><%= text(links[0]) %><ul id="links">
<%= entries(request.getAttribute(GlobalTasksBar.LINK_VEC)) %></ul></li>
<li title="<%= text(menuTip[2]) %>"><%= text(menuName[2]) %><ul id="help">
<%= entries(request.getAttribute(GlobalTasksBar.HLPMENU_VEC)) %><%= entries(request.getAttribute(GlobalTasksBar.HLP_VEC)) %><%= entries(request.getAttribute(GlobalTasksBar.VER_VEC)) %></ul></li>
</ul>
<p id="user"><%= text(request.getAttribute(GlobalTasksBar.LABEL_LOGINUSER)) %> <%= text(request.getAttribute(GlobalTasksBar.USER_NAME)) %></p>
<% if (refreshAct != null) { %><p id="refresh"><a href="<%= text(refreshAct) %>" title="<%= text(buttons[2]) %>" target="_top"><%= text(request.getAttribute(GlobalTasksBar.LABEL_REFRESHALL)) %></a>
<% if (refreshDate != null) { %><%= text(refreshDate.format(new Date())) %><% } %></p><% } %>
<p id="actions"><span title="<%= text(buttons[1]) %>" data-logout-option="<%= text(request.getAttribute(GlobalTasksBar.LOGOUT_FLG)) %>"
 data-message="<%= text(actionMsg[1]) %>"><%= text(menuName[4]) %></span>
<span title="<%= text(buttons[0]) %>" data-message="<%= text(actionMsg[0]) %>"><%= text(menuName[3]) %></span>
<img src="<%= text(request.getAttribute(GlobalTasksBar.IMG_BTN)) %>" alt=""
 data-show="<%= text(request.getAttribute(ApplicationBarAreaConsts.ICN_TREE_SHOW_GIF_TOOLTIPS)) %>"
 data-hide="<%= text(request.getAttribute(ApplicationBarAreaConsts.ICN_TREE_HIDE_GIF_TOOLTIPS)) %>"></p>
</body></html>
