/*
 * Shows a file browser in open-file mode over the folder passed as the "folder" intent extra. When
 * a selection finishes with RESULT_OK, it stores the selected file's path in picked, where a test
 * can read it.
 */
package com.zentelin.example;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.recyclertreeviewlibrary.R;
import com.zentelin.FileBrowserView;

/**
 * The README's example: lets its user open a file under the folder given as the extra "folder".
 */
public class ExampleActivity extends AppCompatActivity {
    public FileBrowserView browser;
    public String picked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it is in force when the browser's views
        // are created.
        setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        browser = new FileBrowserView(this, false, false, false, false, FileBrowserView.FILE_BROWSER_MODE_OPENFILE,
                getIntent().getStringExtra("folder"), null);
        browser.addOnSelectedListener(result -> {
            // picked stays null until a selection ends with RESULT_OK.
            if (result == FileBrowserView.RESULT_OK) picked = browser.getSelectedFile();
        });
        setContentView(browser);
    }
}
