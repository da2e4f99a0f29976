package com.zentelin;

import java.util.Arrays;
import java.util.List;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewAdapter;

/**
 * The tree adapter over the roots, with the binders of its folder and file rows.
 */
public class FileTreeAdapterWrapper {
    public final TreeViewAdapter adapter;
    public final FolderNodeBinder folderBinder;
    public final FileNodeBinder fileBinder;

    public FileTreeAdapterWrapper(List<TreeNode> roots, FolderNodeBinder folderBinder, FileNodeBinder fileBinder) {
        this.folderBinder = folderBinder;
        this.fileBinder = fileBinder;
        adapter = new TreeViewAdapter(roots, Arrays.asList(folderBinder, fileBinder));
    }
}
