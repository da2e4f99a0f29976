/*
 * Told of a long press on a row's name, with its holder and node.
 */
package com.zentelin;

import tellh.com.recyclertreeview_lib.TreeNode;

public interface LongClickListener<T> {
    void onLongClick(T holder, TreeNode node);
}
