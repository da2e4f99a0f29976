package com.zentelin;

import tellh.com.recyclertreeview_lib.LayoutItemType;

/**
 * A node's content: name is its path segment and display the text shown in its row.
 */
public abstract class NameLayoutType implements LayoutItemType {
    public String name;
    public String display;
    /**
     * The row's menu icon; 0 shows none.
     */
    public int menuDrawableResource;

    public NameLayoutType(String name) {
        this.name = name;
        this.display = name;
    }
}
