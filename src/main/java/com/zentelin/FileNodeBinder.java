/*
 * Binds file rows with the item_file layout and FileViewHolder. A row gets a background mark when
 * the browser reports its path as selected, where the path joins the node's names from its root
 * down.
 */
package com.zentelin;

import android.view.View;

import com.example.recyclertreeviewlibrary.R;

import tellh.com.recyclertreeview_lib.TreeNode;

/**
 * File rows; the selected files are marked.
 */
public class FileNodeBinder extends NodeBinder<FileViewHolder> {
    public FileNodeBinder(FileBrowserView fileBrowser) { super(fileBrowser); }

    @Override
    public FileViewHolder provideViewHolder(View itemView) { return new FileViewHolder(itemView); }

    @Override
    public int getLayoutId() { return R.layout.item_file; }

    @Override
    protected int markColor(TreeNode node) {
        return fileBrowser.pathIsSelected(NodeUtils.getPath(node)) ? R.color.selected_file_row : 0;
    }
}
