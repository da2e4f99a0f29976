/*
 * Holds a file row's name view. The nested File content type gives file nodes the item_file
 * layout, and TreeViewAdapter picks the binder for a row by that layout.
 */
package com.zentelin;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.recyclertreeviewlibrary.R;

public class FileViewHolder extends RecyclerView.ViewHolder {
    public final TextView tvName;

    public FileViewHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tv_name);
    }

    public static class File extends NameLayoutType {
        public File(String name) { super(name); }

        @Override
        public int getLayoutId() { return R.layout.item_file; }
    }
}
