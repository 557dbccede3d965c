/*
 * Extends UgTable with ordered columns, each identified by a key, that a screen page draws.
 * putLabel adds or replaces a column, getKeys lists the keys in order, and getColumn returns one
 * column's label, tip and optional row nodes.
 */
package com.elbelio.truenorth.HiCommand.Base.Usergui;

import java.util.LinkedHashMap;
import java.util.Map;

//=============================================================================================================
//
// A table of the user management screens: its title and messages (UgTable) and its columns in the
// order they are put, each with its label, its tool tip and, where the column lists tree nodes, the
// nodes that make its rows.
//
//=============================================================================================================

public class UgSortableTable extends UgTable {

    // The columns by their keys, in the order they were put.

    private Map columns = new LinkedHashMap();

    public UgSortableTable(String title, String titleToolTip) {
        super(title, titleToolTip);
    }

    // Put a column; nodes may be null when the rows come from elsewhere (e.g. the accounts of a dialog).

    public void putLabel(String key, String label, String tip, UgNodeImpl[] nodes) {
        // Putting a key again replaces its column but keeps the column's first position.
        columns.put(key, new Column(label, tip, nodes));
    }

    public String[] getKeys() {
        // Returns a new array of the keys in put order, or an empty array when no column was put.
        return (String[]) columns.keySet().toArray(new String[0]);
    }

    public Column getColumn(String key) {
        // Returns null for a key that was never put.
        return (Column) columns.get(key);
    }

    // A column of the table.

    public static class Column {

        private String       label;
        private String       tip;
        private UgNodeImpl[] nodes;

        /**
         * The package-private constructor means columns are created only within this package;
         * putLabel is the usual path.
         */
        Column(String label, String tip, UgNodeImpl[] nodes) {
            this.label = label;
            this.tip   = tip;
            this.nodes = nodes;
        }

        public String getLabel() {
            return label;
        }

        public String getTip() {
            return tip;
        }

        public UgNodeImpl[] getNodes() {
            return nodes;
        }
    }
}
