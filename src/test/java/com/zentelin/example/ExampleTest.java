/*
 * Starts ExampleActivity under Robolectric on the folder named by the example.folder system
 * property, or on a small tree built by make when the property is unset. It then prints every
 * visible row indented by its depth and remembers the first file row. Finally it taps that row,
 * checks the selected-file label and the select button, presses the button and checks the path the
 * activity picked.
 */
package com.zentelin.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.example.recyclertreeviewlibrary.R;
import com.zentelin.BrowserTestBase;
import com.zentelin.NodeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import tellh.com.recyclertreeview_lib.TreeNode;

/**
 * Runs the example on the folder given as -Dexample.folder (else on one it makes), prints the rows
 * it shows, taps the first file and Open, and prints the file picked.
 */
public class ExampleTest extends BrowserTestBase {
    @Test
    public void opensTheTappedFile() throws Exception {
        String folder = System.getProperty("example.folder");
        if (folder == null) { make("docs/", "notes.txt", "todo.txt"); folder = root; }
        ExampleActivity example = Robolectric.buildActivity(ExampleActivity.class, new Intent().putExtra("folder", folder)).setup().get();
        // The inherited helpers such as settle and tap act on the browser field, so it is pointed
        // at the activity's browser.
        browser = example.browser;
        settle();
        String file = null;
        // displayNodes holds the visible rows in display order, and getHeight gives each row's
        // depth, so a file under an open folder prints two spaces deeper.
        for (TreeNode node : browser.getAdapterWrapper().adapter.displayNodes) {
            System.out.println("  ".repeat(node.getHeight()) + NodeUtils.getNodeDisplay(node));
            if (file == null && !NodeUtils.isFolder(node)) file = NodeUtils.getNodeDisplay(node);
        }
        // The select button starts disabled because nothing has been selected yet.
        assertFalse(browser.findViewById(R.id.btnSelectFm).isEnabled());
        // A folder with no visible file row leaves file null, so only the null picked value is
        // printed.
        if (file != null) {
            tap(file);
            assertEquals(file, ((TextView) browser.findViewById(R.id.lblSelectedFm)).getText().toString());
            assertTrue(browser.findViewById(R.id.btnSelectFm).isEnabled());
            browser.findViewById(R.id.btnSelectFm).performClick();
            // The expected path is the folder, a "/" and the display name, which matches a file
            // shown directly under the root row.
            assertEquals(folder + "/" + file, example.picked);
        }
        System.out.println("Picked: " + example.picked);
    }
}
