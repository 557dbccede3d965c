/*
 * Configures the dashboard Look by replacing the parent's style names with fixed v50-prefixed
 * names for the dashboard, its app launch, title, menu and app areas, the quick-view box and
 * titles, and bold or right-aligned text.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.look.dashboard;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.dashboard.DashboardLook;

/**
 * ダッシュボード用 Lookインタフェースクラス（GUI仕様用）
 */
public class HicDashboardLook extends DashboardLook {
    /**
     * コンストラクタ
     */
    public HicDashboardLook() {
        // super() runs first so the setters below overwrite any style names the parent constructor
        // assigned.
        super();

        //----------------
        // 各スタイル設定
        //----------------
        super.setDashboard("v50-dashboard");
        super.setDashboardAppLaunch("v50-dashboard-app-launch");
        super.setDashboardAppTitle("v50-dashboard-app-title");
        super.setDashboardMenu("v50-dashboard-menu");
        super.setQvBox("v50-qv-box");
        super.setQvLeftTitle("v50-qv-left-title");
        super.setQvMiddleContents("v50-qv-middle-contents");
        super.setQvMiddleTitle("v50-qv-middle-title");
        super.setQvRightTitle("v50-qv-right-title");
        super.setQvTitle("v50-qv-title");
        super.setTextBold("v50-text-bold");
        super.setTextRight("v50-text-right");
        super.setDashboardApp("v50-app");
    }
}
