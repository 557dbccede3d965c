<%@ page contentType="text/html; charset=UTF-8" errorPage="Error.jsp" import="java.net.URLEncoder, java.util.List,
    com.elbelio.truenorth.HiCommand.Base.hicgui.common.constant.HicConst,
    com.elbelio.truenorth.HiCommand.Base.hicgui.common.init.HicInit,
    com.elbelio.truenorth.HiCommand.Base.hicgui.taglib.dashboard.HicLaunchMenusCreator,
    jp.co.Hitachi.soft.j2ee.commongui.ph1.model.dashboard.LaunchMenu" %>
<%@ taglib prefix="hic" uri="/WEB-INF/hicgui.tld" %>
<%-- The dashboard of an application (hcmdsAppName, the name HicInit.init takes) for the user of a
     single sign-on token (hssoToken): its launch menus, and the GUI tags around them. HBase signs on
     and keeps its dashboard (common/HBase.conf) under its short name. --%>
<%
    String appName = request.getParameter("hcmdsAppName");
    String hssoToken = request.getParameter("hssoToken");
    HicInit.init(application, appName);
    String ownAppId = appName.equals(HicConst.HBase_longName) ? HicConst.HBase_shortName : appName;
    String self = request.getContextPath() + "/hicgui/Dashboard.jsp?hcmdsAppName=" + URLEncoder.encode(appName, "UTF-8")
            + "&hssoToken=" + URLEncoder.encode(hssoToken == null ? "" : hssoToken, "UTF-8");
%>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title><%= appName %></title></head>
<body>
<hic:common>
<%
    List menus = new HicLaunchMenusCreator().getCachedList(hssoToken, ownAppId);
    String[][] menuTable = new String[menus.size() + 1][];
    menuTable[0] = new String[] {"Application", "Description"};
    for (int i = 0; i < menus.size(); i++) {
        LaunchMenu menu = (LaunchMenu)menus.get(i);
        menuTable[i + 1] = new String[] {menu.getLaunchMenuText(), menu.getLaunchMenuTip()};
    }
%>
<hic:tabLayout level="1" items='<%= new String[][] {{"Dashboard", self}} %>' selected="0">
<hic:tabLayout level="2" items='<%= new String[][] {{"Launch menus", self}} %>' selected="0"/>
</hic:tabLayout>
<hic:explorer items='<%= new String[][] {{"Dashboard", self}} %>' selected="0"/>
<hic:dashboard launchMenus="<%= menus %>"/>
<hic:ptable kind="Row" items='<%= new String[][] {{"Application", "Launch menus"}, {appName, String.valueOf(menus.size())}} %>'/>
<hic:ptable kind="Column" items="<%= menuTable %>"/>
<hic:filterButtons action="<%= self %>"/>
</hic:common>
</body></html>
