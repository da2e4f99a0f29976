package tellh.com.recyclertreeview_lib;

import java.util.ArrayList;
import java.util.List;

public class TreeNode<T extends LayoutItemType> {
    private final T content;
    private TreeNode parent;
    private final List<TreeNode> childList = new ArrayList<>();
    private boolean isExpand;
    private boolean isLocked;

    public TreeNode(T content) {
        this.content = content;
    }

    public T getContent() { return content; }

    public TreeNode getParent() { return parent; }

    public List<TreeNode> getChildList() { return childList; }

    public TreeNode<T> addChild(TreeNode node) {
        childList.add(node);
        node.parent = this;
        return this;
    }

    /**
     * Folders come first, so a new folder goes to the very front.
     */
    public void prependFolderChild(TreeNode node) {
        childList.add(0, node);
        node.parent = this;
    }

    /**
     * A new file goes in front of the first child with its layout, so after the folders.
     */
    public void prependFileChild(TreeNode node) {
        int index = 0;
        while (index < childList.size() && childList.get(index).getContent().getLayoutId() != node.getContent().getLayoutId())
            index++;
        childList.add(index, node);
        node.parent = this;
    }

    public boolean isLeaf() { return childList.isEmpty(); }

    public boolean isExpand() { return isExpand; }

    public void expand() { isExpand = true; }

    public void collapse() { isExpand = false; }

    /**
     * A locked node is not collapsed by TreeViewAdapter.
     */
    public void lock() { isLocked = true; }

    public boolean isLocked() { return isLocked; }

    /**
     * The depth below the root, which is 0.
     */
    public int getHeight() { return parent == null ? 0 : parent.getHeight() + 1; }
}
