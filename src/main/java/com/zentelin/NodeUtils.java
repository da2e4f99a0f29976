package com.zentelin;

import java.util.List;

import tellh.com.recyclertreeview_lib.TreeNode;

public class NodeUtils {
    /**
     * The root node's name is the root path; below it the names are joined by "/".
     */
    public static String getPath(TreeNode node) {
        String name = ((NameLayoutType) node.getContent()).name;
        return node.getParent() == null ? name : getPath(node.getParent()) + "/" + name;
    }

    public static String getNodeDisplay(TreeNode node) { return ((NameLayoutType) node.getContent()).display; }

    /**
     * False for a file node and for null.
     */
    public static boolean isFolder(TreeNode node) { return node != null && node.getContent() instanceof FolderViewHolder.Folder; }

    public static boolean containsName(List<TreeNode> nodes, String name) {
        for (TreeNode node : nodes)
            if (((NameLayoutType) node.getContent()).name.equals(name)) return true;
        return false;
    }

    public static boolean containsDisplayName(List<TreeNode> nodes, String display) {
        for (TreeNode node : nodes)
            if (getNodeDisplay(node).equals(display)) return true;
        return false;
    }
}
