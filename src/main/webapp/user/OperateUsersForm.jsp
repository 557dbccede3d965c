<%@ page contentType="text/html; charset=UTF-8"
    import="java.util.Iterator,
    com.elbelio.truenorth.HiCommand.Base.Common.HTMLEscape,
    com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserAccount,
    com.elbelio.truenorth.HiCommand.Base.Usergui.*" %>
<%-- The confirmation dialog of locking, unlocking or deleting users, from what UgOperateUsersForm put
     in the request ("dialog"): its title, the table of the selected accounts (user ID, full name,
     description) with the information messages, and a form that posts their login IDs ("userid")
     with the token, application and style sheet of the request to the OK button's servlet; Cancel
     closes the dialog. --%>
<%!
    private static String text(Object value) {
        return value == null ? "" : HTMLEscape.escape(value.toString());
    }

    private static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + text(name) + "\" value=\"" + text(value) + "\">\n";
    }

    /** The value of an account's column (the keys UgOperateUsersForm puts in the table). */
    private static String cell(HcmdsUserAccount account, String key) {
        if (key.equals("userid"))
            return account.getLoginId();
        if (key.equals("fullName"))
            return account.getFullName();
        return account.getDescription();
    }
%>
<%
    UgDialog dialog = (UgDialog) request.getAttribute("dialog");
    HcmdsUserAccount[] accounts = dialog.getAccounts();
    UgActionButton ok = dialog.getAction("ok");
    UgActionButton cancel = dialog.getAction("cancel");
%>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title><%= text(dialog.getTitle()) %></title>
<link rel="stylesheet" href="<%= text(request.getParameter("hcmdsCss")) %>"></head>
<body>
<h1 title="<%= text(dialog.getLogoTip()) %>"><%= text(dialog.getTitle()) %></h1>
<form method="post" action="<%= text(ok.getUrl()) %>">
<%= hidden("hssoToken", request.getParameter("hssoToken")) %><%= hidden("hcmdsAppName", request.getParameter("hcmdsAppName")) %><%= hidden("hcmdsCss", request.getParameter("hcmdsCss")) %><% for (int i = 0; i < accounts.length; i++) { %><%= hidden("userid", accounts[i].getLoginId()) %><% } %>
<% for (Iterator it = dialog.getSortableTables().values().iterator(); it.hasNext();) {
       UgSortableTable table = (UgSortableTable) it.next();
       String[] keys = table.getKeys(); %>
<p class="information"><%= text(table.getInformationMessage()) %></p>
<% if (table.getInformationDetail() != null) { %><p class="detail"><%= text(table.getInformationDetail()) %></p><% } %>
<table>
<caption title="<%= text(table.getTitleTip()) %>"><%= text(table.getTitle()) %></caption>
<tr><% for (int c = 0; c < keys.length; c++) { %><th title="<%= text(table.getColumn(keys[c]).getTip()) %>"><%= text(table.getColumn(keys[c]).getLabel()) %></th><% } %></tr>
<% for (int r = 0; r < accounts.length; r++) { %><tr><% for (int c = 0; c < keys.length; c++) { %><td><%= text(cell(accounts[r], keys[c])) %></td><% } %></tr>
<% } %></table>
<% } %>
<p><button type="submit" title="<%= text(ok.getTip()) %>"><%= text(ok.getLabel()) %></button>
<button type="button" title="<%= text(cancel.getTip()) %>" onclick="window.close()"><%= text(cancel.getLabel()) %></button></p>
</form>
</body></html>
