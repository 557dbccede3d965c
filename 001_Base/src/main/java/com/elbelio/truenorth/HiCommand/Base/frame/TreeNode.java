package com.elbelio.truenorth.HiCommand.Base.frame;

/**
 * A node of a tree view (the navigation tree of an application), identified by its key.
 */
public interface TreeNode {

    /**
     * @return the key that identifies the node in its tree
     */
    String getKey();
}
