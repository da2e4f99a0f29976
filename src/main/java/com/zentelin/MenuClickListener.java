package com.zentelin;

import android.view.MenuItem;

import tellh.com.recyclertreeview_lib.TreeNode;

/**
 * Told which item of a custom file or folder menu was picked, and for which row.
 */
public interface MenuClickListener<T> {
    void onClick(MenuItem item, T holder, TreeNode node);
}
