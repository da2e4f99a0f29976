/*
 * Told of a tap on a tree row, with its holder and node.
 */
package com.zentelin;

import tellh.com.recyclertreeview_lib.TreeNode;

public interface ClickListener<T> {
    void onClick(T holder, TreeNode node);
}
