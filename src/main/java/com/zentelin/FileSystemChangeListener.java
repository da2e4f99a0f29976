package com.zentelin;

/**
 * actionType is one of the codes listed at FileBrowserView.raiseFileSystemChangeEvent.
 */
public interface FileSystemChangeListener {
    void onFileSystemChange(String before, String after, int actionType);
}
