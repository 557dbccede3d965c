/*
 * Holds the fixed label, tool tip and target of one button. The buttons of UgUserManagementServlet
 * (help, OK and cancel) are built with localized texts, then kept by name in UgDialog or in the
 * button arrays of the areas.
 */
package com.elbelio.truenorth.HiCommand.Base.Usergui;

//=============================================================================================================
//
// A button of the user management screens: its label, its tool tip and the URL it opens or posts to
// (null for a button that only closes the dialog).
//
//=============================================================================================================

public class UgActionButton {

    private String label;
    private String tip;
    private String url;

    public UgActionButton(String label, String tip, String url) {
        this.label = label;
        this.tip   = tip;
        this.url   = url;
    }

    public String getLabel() {
        return label;
    }

    public String getTip() {
        return tip;
    }

    public String getUrl() {
        return url;
    }
}
