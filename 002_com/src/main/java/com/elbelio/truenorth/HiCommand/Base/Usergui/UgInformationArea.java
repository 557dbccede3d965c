/*
 * Holds one information area of a screen: a fixed ID, tables kept by name, and an array of
 * buttons. The servlets fill it for the page that draws it.
 */
package com.elbelio.truenorth.HiCommand.Base.Usergui;

import java.util.LinkedHashMap;
import java.util.Map;

//=============================================================================================================
//
// The information area of a user management screen: its ID, its tables by name and its action buttons.
//
//=============================================================================================================

public class UgInformationArea {

    private String           id;
    private Map              sortableTables = new LinkedHashMap();
    /**
     * Starts empty so getActions returns no buttons until setActions is called; the setter keeps
     * the caller's array as is.
     */
    private UgActionButton[] actions        = new UgActionButton[0];

    public UgInformationArea(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setSortableTable(String name, UgSortableTable table) {
        sortableTables.put(name, table);
    }

    // The tables by name, in the order they were set.

    public Map getSortableTables() {
        // Returns the live map, so changes made through it change this area.
        return sortableTables;
    }

    public void setActions(UgActionButton[] actions) {
        this.actions = actions;
    }

    public UgActionButton[] getActions() {
        return actions;
    }
}
