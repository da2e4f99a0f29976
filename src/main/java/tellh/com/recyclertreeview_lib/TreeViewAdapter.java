/*
 * Shows a tree of nodes in a RecyclerView as the flat row list displayNodes, built from the roots
 * on creation and edited in place as nodes expand and collapse. Each row's view type is its
 * content's layout id, which both inflates the row and picks the binder with that id. A row click
 * goes first to the OnTreeNodeListener and otherwise toggles the node. The filter replaces
 * displayNodes with the matching rows and writes them into the browser's filteredNodes, so
 * setFileBrowser must have been called before a filter publishes.
 */
package tellh.com.recyclertreeview_lib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelin.FileBrowserView;
import com.zentelin.NodeUtils;

import java.util.ArrayList;
import java.util.List;

public class TreeViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * The visible rows: each root, and after an expanded node its visible descendants.
     */
    public List<TreeNode> displayNodes;
    /**
     * Never read or set in this class; FolderNodeBinder compares rows with it to mark the current
     * folder.
     */
    public TreeNode currentFolderNode;
    /**
     * Siblings of a root node in collapseBrotherNode, and the source from which the filter
     * rebuilds the rows.
     */
    private final List<TreeNode> roots;
    private final List<? extends TreeViewBinder> viewBinders;
    private FileBrowserView fileBrowser;
    /**
     * May be null: clicks then only toggle, and long presses are not consumed.
     */
    private OnTreeNodeListener onTreeNodeListener;

    public TreeViewAdapter(List<TreeNode> roots, List<? extends TreeViewBinder> viewBinders) {
        this.roots = roots;
        this.viewBinders = viewBinders;
        // A node marked expanded already at this point shows its children at once.
        displayNodes = visibleNodes(roots);
    }

    public void setFileBrowser(FileBrowserView fileBrowser) { this.fileBrowser = fileBrowser; }

    public void setOnTreeNodeListener(OnTreeNodeListener onTreeNodeListener) { this.onTreeNodeListener = onTreeNodeListener; }

    /**
     * Because the view type is the layout id, onCreateViewHolder can inflate it directly.
     */
    @Override
    public int getItemViewType(int position) { return displayNodes.get(position).getContent().getLayoutId(); }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return binderFor(viewType).provideViewHolder(view);
    }

    /**
     * A row click asks the listener first, whose true consumes it; else a node with children is
     * toggled. The binders call these from their own views.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Listeners are set again on each bind, so a recycled row acts on the node now at its
        // position.
        TreeNode node = displayNodes.get(position);
        holder.itemView.setOnClickListener(v -> {
            if (onTreeNodeListener != null && onTreeNodeListener.onClick(node, holder)) return;
            // A node with no children, such as an empty folder node, has no rows to toggle.
            if (node.isLeaf()) return;
            if (node.isExpand()) collapseNode(node);
            else expandNode(node);
            if (onTreeNodeListener != null) onTreeNodeListener.onToggle(node.isExpand(), holder);
        });
        // Without a listener this returns false and the long press is not consumed.
        holder.itemView.setOnLongClickListener(v -> onTreeNodeListener != null && onTreeNodeListener.onLongClick(node, holder));
        binderFor(node.getContent().getLayoutId()).bindView(holder, position, node);
    }

    @Override
    public int getItemCount() { return displayNodes.size(); }

    private TreeViewBinder binderFor(int layoutId) {
        for (TreeViewBinder binder : viewBinders)
            if (binder.getLayoutId() == layoutId) return binder;
        // Reached when a node's layout id matches none of the binders.
        throw new IllegalStateException("No binder for layout " + layoutId);
    }

    /**
     * Expanding a node that is already expanded shows its children again, so new ones appear.
     */
    public void expandNode(TreeNode node) {
        // Clears old descendant rows first, so re-expanding an expanded node does not list them
        // twice.
        removeDescendantRows(node);
        node.expand();
        int index = displayNodes.indexOf(node);
        // A node not in the rows, e.g. under a collapsed parent, is still marked expanded;
        // visibleNodes shows its children once an ancestor expands.
        if (index >= 0) displayNodes.addAll(index + 1, visibleNodes(node.getChildList()));
        notifyDataSetChanged();
    }

    public void collapseNode(TreeNode node) {
        if (node.isLocked()) return;
        // Children keep their own expanded flag, so their rows return when this node is expanded
        // again.
        removeDescendantRows(node);
        node.collapse();
        notifyDataSetChanged();
    }

    /**
     * Collapses the expanded nodes beside this one.
     */
    public void collapseBrotherNode(TreeNode node) {
        List<TreeNode> brothers = node.getParent() == null ? roots : node.getParent().getChildList();
        for (TreeNode brother : brothers)
            if (brother != node && brother.isExpand()) collapseNode(brother);
    }

    private void removeDescendantRows(TreeNode node) {
        int index = displayNodes.indexOf(node);
        if (index < 0) return;
        // Each subtree's rows are contiguous, so the deeper rows right after the node are its
        // shown descendants. For rows root(0), a(1), a1(2), x.txt(2), f1.txt(1), removing under a
        // drops a1 and x.txt and stops at f1.txt.
        while (index + 1 < displayNodes.size() && displayNodes.get(index + 1).getHeight() > node.getHeight())
            displayNodes.remove(index + 1);
    }

    /**
     * Depth-first pre-order into a new list that callers may edit.
     */
    private static List<TreeNode> visibleNodes(List<TreeNode> nodes) {
        List<TreeNode> rows = new ArrayList<>();
        for (TreeNode node : nodes) {
            rows.add(node);
            if (node.isExpand()) rows.addAll(visibleNodes(node.getChildList()));
        }
        return rows;
    }

    /**
     * Keeps the rows of the tree whose display name contains the query, and records them in the
     * browser's filteredNodes. An empty query shows the whole tree again.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence query) {
                // Starts from all rows the expansion state shows, not from displayNodes, so a
                // second query is not narrowed by the first.
                List<TreeNode> rows = visibleNodes(roots);
                // The match is a case-sensitive substring test on the display name, and ancestors
                // of a match are dropped.
                if (query != null && query.length() > 0)
                    rows.removeIf(node -> !NodeUtils.getNodeDisplay(node).contains(query));
                FilterResults results = new FilterResults();
                results.values = rows;
                results.count = rows.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence query, FilterResults results) {
                // Later expandNode and collapseNode calls edit this filtered list.
                displayNodes = (List<TreeNode>) results.values;
                fileBrowser.filteredNodes.clear();
                if (query != null && query.length() > 0) fileBrowser.filteredNodes.addAll(displayNodes);
                notifyDataSetChanged();
            }
        };
    }

    public interface OnTreeNodeListener {
        /**
         * Returns true to consume the click, so the node is not toggled.
         */
        boolean onClick(TreeNode node, RecyclerView.ViewHolder holder);

        boolean onLongClick(TreeNode node, RecyclerView.ViewHolder holder);

        /**
         * Called after a toggle the click listener did not consume, with the state after it; a
         * locked node that refused to collapse reports true.
         */
        void onToggle(boolean isExpand, RecyclerView.ViewHolder holder);
    }
}
