/*
 * Holds the key, label, tip, icon and URL that its constructor receives; the getters return them
 * unchanged. setNodeInformation builds the Users and Permissions nodes with localized texts, and
 * UgSortableTable columns can list the nodes as rows.
 */
package com.elbelio.truenorth.HiCommand.Base.Usergui;

import com.elbelio.truenorth.HiCommand.Base.frame.TreeNode;

//=============================================================================================================
//
// A node of the user management tree: its key, label, tool tip, icon and the URL of its screen. Its
// position among its siblings and whether it is a leaf are for the tree view, which is not built.
//
//=============================================================================================================

public class UgNodeImpl implements TreeNode {

    private String  key;
    private String  label;
    private String  tip;
    private String  icon;
    private String  url;

    public UgNodeImpl(String key, String label, String tip, String icon, String url, int index, boolean leaf) {
        this.key   = key;
        this.label = label;
        this.tip   = tip;
        this.icon  = icon;
        this.url   = url;
    }

    public String getKey() {
        // The key is a fixed identifier, such as USERS or PERMISSIONS, not a localized text.
        return key;
    }

    public String getLabel() {
        return label;
    }

    public String getTip() {
        return tip;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
