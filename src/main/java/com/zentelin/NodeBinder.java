package com.zentelin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.recyclertreeviewlibrary.R;

import java.util.ArrayList;
import java.util.List;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewBinder;

/**
 * What FolderNodeBinder and FileNodeBinder share: a row shows the node's display name, indented
 * by its depth, and its menu icon when it has one. A tap on the name runs the click listeners and
 * then the adapter's row click; a long press runs the long-click listeners and then the adapter's
 * long click; a tap on the icon runs the menu-click listeners.
 */
public abstract class NodeBinder<VH extends RecyclerView.ViewHolder> extends TreeViewBinder<VH> {
    protected final FileBrowserView fileBrowser;
    private final List<ClickListener<VH>> clickListeners = new ArrayList<>();
    private final List<LongClickListener<VH>> longClickListeners = new ArrayList<>();
    private final List<ClickListener<VH>> menuClickListeners = new ArrayList<>();

    public NodeBinder(FileBrowserView fileBrowser) { this.fileBrowser = fileBrowser; }

    public void addClickListener(ClickListener<VH> listener) { clickListeners.add(listener); }

    public void addLongClickListener(LongClickListener<VH> listener) { longClickListeners.add(listener); }

    public void addMenuClickListener(ClickListener<VH> listener) { menuClickListeners.add(listener); }

    /**
     * The row's background colour resource, or 0 for none.
     */
    protected abstract int markColor(TreeNode node);

    @Override
    public void bindView(VH holder, int position, TreeNode node) {
        NameLayoutType item = (NameLayoutType) node.getContent();
        TextView tvName = holder.itemView.findViewById(R.id.tv_name);
        ImageView ivMenu = holder.itemView.findViewById(R.id.iv_menu);
        tvName.setText(item.display);
        holder.itemView.setPaddingRelative((int) fileBrowser.dpToPixels(20) * node.getHeight(), 0, 0, 0);
        holder.itemView.setBackgroundResource(markColor(node));
        ivMenu.setVisibility(item.menuDrawableResource == 0 ? View.GONE : View.VISIBLE);
        if (item.menuDrawableResource != 0) ivMenu.setImageResource(item.menuDrawableResource);
        tvName.setOnClickListener(v -> {
            for (ClickListener<VH> listener : clickListeners) listener.onClick(holder, node);
            holder.itemView.performClick();
        });
        tvName.setOnLongClickListener(v -> {
            for (LongClickListener<VH> listener : longClickListeners) listener.onLongClick(holder, node);
            holder.itemView.performLongClick();
            return true;
        });
        ivMenu.setOnClickListener(v -> {
            for (ClickListener<VH> listener : menuClickListeners) listener.onClick(holder, node);
        });
    }
}
