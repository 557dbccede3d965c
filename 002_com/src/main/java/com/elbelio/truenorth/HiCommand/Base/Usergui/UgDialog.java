/*
 * Holds the contents of one user management dialog: a fixed title and logo tip, tables and buttons
 * kept by name, and the accounts being operated on. The servlets fill it and hand it to the page
 * that draws it.
 */
package com.elbelio.truenorth.HiCommand.Base.Usergui;

import com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserAccount;

import java.util.LinkedHashMap;
import java.util.Map;

//=============================================================================================================
//
// A dialog of the user management screens: its title, the tool tip of its logo, its tables by name,
// its buttons by name (e.g. "ok", "cancel") and the user accounts it operates on.
//
//=============================================================================================================

public class UgDialog {

    private String             title;
    private String             logoTip;
    /**
     * Linked maps keep the order in which names are first set. Setting a name again replaces its
     * value but keeps its position.
     */
    private Map                sortableTables = new LinkedHashMap();
    private Map                actions        = new LinkedHashMap();
    private HcmdsUserAccount[] accounts       = new HcmdsUserAccount[0];

    public UgDialog(String title, String logoTip) {
        this.title   = title;
        this.logoTip = logoTip;
    }

    public String getTitle() {
        return title;
    }

    public String getLogoTip() {
        return logoTip;
    }

    public void setSortableTable(String name, UgSortableTable table) {
        sortableTables.put(name, table);
    }

    public Map getSortableTables() {
        return sortableTables;
    }

    public void setAction(String name, UgActionButton button) {
        actions.put(name, button);
    }

    public UgActionButton getAction(String name) {
        // Returns null for a name that was never set.
        return (UgActionButton) actions.get(name);
    }

    public void setAccounts(HcmdsUserAccount[] accounts) {
        // Stores the caller's array as given; the default empty array means getAccounts returns
        // null only when null is set.
        this.accounts = accounts;
    }

    public HcmdsUserAccount[] getAccounts() {
        return accounts;
    }
}
