package com.zentelin;

import android.view.View;

/**
 * One extension choice of the new-file dialog: its radio text, the extension added to the name,
 * a callback told the new file's path, whether it starts checked, and extra fields shown while it
 * is checked (may be null).
 */
public class FileCreationInfo {
    private final String text;
    private final String extension;
    private final StringCallbackRunnable callback;
    private final boolean selected;
    private final View additionalCustomFields;

    public FileCreationInfo(String text, String extension, StringCallbackRunnable callback, boolean selected, View additionalCustomFields) {
        this.text = text;
        this.extension = extension;
        this.callback = callback;
        this.selected = selected;
        this.additionalCustomFields = additionalCustomFields;
    }

    public String getText() { return text; }

    public String getExtension() { return extension; }

    public StringCallbackRunnable getCallback() { return callback; }

    public boolean getSelected() { return selected; }

    public View getAdditionalCustomFields() { return additionalCustomFields; }
}
