/*
 * Holds a folder row's name view. The nested Folder content is what NodeUtils.isFolder tests for,
 * and its item_dir layout is what selects FolderNodeBinder.
 */
package com.zentelin;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.recyclertreeviewlibrary.R;

public class FolderViewHolder extends RecyclerView.ViewHolder {
    public final TextView tvName;

    public FolderViewHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tv_name);
    }

    public static class Folder extends NameLayoutType {
        public Folder(String name) { super(name); }

        @Override
        public int getLayoutId() { return R.layout.item_dir; }
    }
}
