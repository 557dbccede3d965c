package com.elbelio.truenorth.HiCommand.Base.frame;

/**
 * Names of the request attributes of the application bar area.
 */
public class ApplicationBarAreaConsts {

    /** Tooltip of the icon that shows the tree. */
    public static final String ICN_TREE_SHOW_GIF_TOOLTIPS = "icnTreeShowGifTooltips";

    /** Tooltip of the icon that hides the tree. */
    public static final String ICN_TREE_HIDE_GIF_TOOLTIPS = "icnTreeHideGifTooltips";
}
