/*
 * Binds folder rows with the item_dir layout and FolderViewHolder. Only the node that is the
 * adapter's currentFolderNode is marked; the check compares identity, so another node with the
 * same path stays unmarked.
 */
package com.zentelin;

import android.view.View;

import com.example.recyclertreeviewlibrary.R;

import tellh.com.recyclertreeview_lib.TreeNode;

/**
 * Folder rows; the current folder is marked.
 */
public class FolderNodeBinder extends NodeBinder<FolderViewHolder> {
    public FolderNodeBinder(FileBrowserView fileBrowser) { super(fileBrowser); }

    @Override
    public FolderViewHolder provideViewHolder(View itemView) { return new FolderViewHolder(itemView); }

    @Override
    public int getLayoutId() { return R.layout.item_dir; }

    @Override
    protected int markColor(TreeNode node) {
        return node == fileBrowser.getAdapterWrapper().adapter.currentFolderNode ? R.color.current_folder_row : 0;
    }
}
