/*
 * Holds the application bar's label, fixed at construction, and a replaceable array of global
 * buttons.
 */
package com.elbelio.truenorth.HiCommand.Base.Usergui;

//=============================================================================================================
//
// The application bar area of a user management screen: its label and its global action buttons.
//
//=============================================================================================================

public class UgApplicationBarArea {

    private String           label;
    /**
     * Starts as an empty array, so getGlobalActions never returns null unless null is set. The
     * setter stores the caller's array itself, so later changes to that array show here.
     */
    private UgActionButton[] globalActions = new UgActionButton[0];

    public UgApplicationBarArea(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public UgActionButton[] getGlobalActions() {
        return globalActions;
    }

    public void setGlobalActions(UgActionButton[] globalActions) {
        this.globalActions = globalActions;
    }
}
