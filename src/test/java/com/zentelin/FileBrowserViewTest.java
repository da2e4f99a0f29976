/*
 * Tests FileBrowserView through its UI: each test makes the sample tree or its own entries, opens
 * a browser in one mode, then taps, long-presses, picks menu items and answers dialogs. Checks
 * cover the shown rows, button state, files on disk, and the recorded events and exits. Event
 * strings read code, old path, new path, which pins down the action code for each change. Row
 * lists are in display order: folders before files and, within each kind, newest first, as make
 * sets the times.
 */
package com.zentelin;

import static com.zentelin.FileBrowserView.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.recyclertreeviewlibrary.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FileBrowserViewTest extends BrowserTestBase {
    /**
     * Newest first as made: at the root b is newer than a and f1.txt newer than f2.md; a holds a1,
     * x.txt and skip.md, and a1 holds deep.txt.
     */
    static final String[] TREE = {"b/", "a/", "a/a1/", "a/x.txt", "a/a1/deep.txt", "a/skip.md", "f1.txt", "f2.md"};

    String text(int id) { return ((TextView) browser.findViewById(id)).getText().toString(); }

    boolean enabled(int id) { return browser.findViewById(id).isEnabled(); }

    int visibility(int id) { return browser.findViewById(id).getVisibility(); }

    @Test
    public void browsesFoldersFirstNewestFirstAndTogglesOnTap() throws Exception {
        make(TREE);
        open(FILE_BROWSER_MODE_NONE, null);
        // At first only the root is expanded.
        assertEquals(List.of(root, "b", "a", "f1.txt", "f2.md"), rows());
        assertEquals(View.GONE, visibility(R.id.linFileTreeClipboardAndSelector));
        // Tapping a folder expands it and makes it the current folder shown in the label.
        tap("a");
        assertEquals(List.of(root, "b", "a", "a1", "x.txt", "skip.md", "f1.txt", "f2.md"), rows());
        assertEquals(root + "/a", text(R.id.lblSelectedFolderFm));
        // Tapping the empty folder b collapses its open sibling a.
        tap("b");
        assertEquals(List.of(root, "b", "a", "f1.txt", "f2.md"), rows());
        // A second tap on an open folder collapses it.
        tap("a");
        tap("a");
        assertEquals(List.of(root, "b", "a", "f1.txt", "f2.md"), rows());
        // The root row stays open when tapped.
        tap(root);
        assertEquals(List.of(root, "b", "a", "f1.txt", "f2.md"), rows());
    }

    @Test
    public void goToDirOpensExpandedDownToTheFolder() throws Exception {
        make(TREE);
        // goToDir expands each folder on the way down and makes the last one current.
        open(FILE_BROWSER_MODE_NONE, root + "/a/a1");
        assertEquals(List.of(root, "b", "a", "a1", "deep.txt", "x.txt", "skip.md", "f1.txt", "f2.md"), rows());
        assertEquals(root + "/a/a1", text(R.id.lblSelectedFolderFm));
        assertEquals(root + "/a/a1", browser.getCurrentFolder());
    }

    @Test
    public void multiFileTapsToggleAndSelectAllTakesWhitelistedFilesBelow() throws Exception {
        make(TREE);
        open(FILE_BROWSER_MODE_OPENMULTIFILE, null);
        // A second tap on f1.txt deselects it, leaving only f2.md.
        tap("f1.txt");
        tap("f2.md");
        tap("f1.txt");
        assertEquals(List.of(root + "/f2.md"), Arrays.asList(browser.getSelectedFiles()));
        assertEquals("f2.md", text(R.id.lblSelectedFm));
        // With .txt whitelisted, select-all below a takes x.txt and deep.txt but leaves out
        // skip.md.
        browser.whiteListedExtensions.add(".txt");
        longPress("a");
        pick(browser.selectAllFilesInDirText);
        // Select-all ends the browser with RESULT_OK and keeps the earlier choice f2.md; the set
        // compare ignores order.
        assertEquals(List.of(RESULT_OK), exits);
        assertEquals(Set.of(root + "/f2.md", root + "/a/x.txt", root + "/a/a1/deep.txt"), Set.of(browser.getSelectedFiles()));
    }

    @Test
    public void folderModeChoosesTheTappedFolder() throws Exception {
        make(TREE);
        open(FILE_BROWSER_MODE_OPENFOLDER, null);
        // In folder mode a tapped folder enables select and becomes the last selected path.
        tap("a");
        assertTrue(enabled(R.id.btnSelectFm));
        assertEquals(root + "/a", browser.getLastSelectedPath());
    }

    @Test
    public void saveCreatesTheTypedNameAndAsksBeforeOverwriting() throws Exception {
        make(TREE);
        open(FILE_BROWSER_MODE_SAVEFILE, null);
        browser.defaultFileExtensionIfNoneIsSpecified = ".txt";
        assertEquals("Save as", text(R.id.btnSelectFm));
        EditText name = browser.findViewById(R.id.lblSelectedFm);
        name.setText("x");
        // An empty name disables saving.
        name.setText("");
        assertFalse(enabled(R.id.btnSelectFm));
        // Spaces are trimmed and the default extension is added to a name without one, so " notes
        // " is saved as notes.txt.
        name.setText(" notes ");
        assertTrue(enabled(R.id.btnSelectFm));
        browser.findViewById(R.id.btnSelectFm).performClick();
        settle();
        assertTrue(exists("notes.txt"));
        assertTrue(rows().contains("notes.txt"));
        assertEquals(List.of(RESULT_OK), exits);
        assertEquals(root + "/notes.txt", browser.getSelectedFile());
        // f1 becomes the existing f1.txt, so the browser asks before overwriting and does not exit
        // yet.
        name.setText("f1");
        browser.findViewById(R.id.btnSelectFm).performClick();
        settle();
        assertEquals(List.of(RESULT_OK), exits);
        assertEquals(browser.overwriteFileText, ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        // Confirming the overwrite gives a second RESULT_OK with the extended path.
        answer(null);
        assertEquals(List.of(RESULT_OK, RESULT_OK), exits);
        assertEquals(root + "/f1.txt", browser.getLastSelectedPath());
    }

    @Test
    public void newFolderFromTheMenuRefusesAnExistingName() throws Exception {
        make(TREE);
        open(FILE_BROWSER_MODE_NONE, null);
        longPress(root);
        pick(browser.newFolderText);
        answer("n");
        assertTrue(exists("n"));
        assertEquals(List.of(root, "n", "b", "a", "f1.txt", "f2.md"), rows());
        // Code 1 marks a new folder, which has no before path.
        assertEquals(List.of("1 null " + root + "/n"), events);
        longPress(root);
        pick(browser.newFolderText);
        // Asking for the same name again shows a toast ending in alreadyExistsText and adds
        // neither an event nor a row.
        answer("n");
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(browser.alreadyExistsText));
        assertEquals(1, events.size());
        assertEquals(1, rows().stream().filter("n"::equals).count());
    }

    @Test
    public void newFileTakesTheChosenExtensionWithItsFieldsAndCallback() throws Exception {
        make(TREE);
        open(FILE_BROWSER_MODE_NONE, null);
        List<String> created = new ArrayList<>();
        EditText extra = new EditText(activity);
        // Two extension choices; the second starts checked and brings an extra field and a
        // callback.
        browser.newFileTextAndExtensionsCollection.add(new FileCreationInfo("Text", ".txt", null, false, null));
        browser.newFileTextAndExtensionsCollection.add(new FileCreationInfo("Markdown", ".md", created::add, true, extra));
        longPress(root);
        pick(browser.newFileText);
        // The checked choice's extra field is shown inside the dialog.
        assertTrue(extra.isAttachedToWindow());
        // doc takes the checked .md extension, and the callback receives the new path.
        answer("doc");
        assertTrue(exists("doc.md"));
        assertEquals(List.of(root + "/doc.md"), created);
        // A new file goes after the folders and before older files.
        assertEquals(List.of(root, "b", "a", "doc.md", "f1.txt", "f2.md"), rows());
        // With no choices the name is used as typed, so x.txt in a clashes and plain gets no
        // extension.
        browser.newFileTextAndExtensionsCollection.clear();
        longPress("a");
        pick(browser.newFileText);
        answer("x.txt");
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(browser.alreadyExistsText));
        longPress(root);
        pick(browser.newFileText);
        answer("plain");
        assertTrue(exists("plain"));
        // Code 0 marks a new file.
        assertEquals("0 null " + root + "/plain", events.get(events.size() - 1));
        List<String> dismissed = new ArrayList<>();
        // newFileDialog's callback receives the created path on the positive button and null on
        // the neutral one.
        browser.newFileDialog(root, null, dismissed::add);
        answer("called");
        browser.newFileDialog(root, null, dismissed::add);
        dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        settle();
        assertEquals(Arrays.asList(root + "/called", null), dismissed);
    }

    @Test
    public void renameMovesFoldersAndFilesBesideTheOldOnes() throws Exception {
        make(TREE);
        open(FILE_BROWSER_MODE_NONE, null);
        longPress("a");
        pick(browser.renameText);
        // Renaming a folder takes its contents along, and the row keeps its place.
        answer("c");
        assertTrue(exists("c/x.txt"));
        assertFalse(exists("a"));
        assertEquals(List.of(root, "b", "c", "f1.txt", "f2.md"), rows());
        longPress("f1.txt");
        pick(browser.renameText);
        // A renamed file keeps its extension, so g becomes g.txt; folders raise code 3 and files
        // code 2.
        answer("g");
        assertTrue(exists("g.txt"));
        assertEquals(List.of("3 " + root + "/a " + root.substring(1) + "/c", "2 " + root + "/f1.txt " + root.substring(1) + "/g.txt"), events);
        longPress("g.txt");
        pick(browser.renameText);
        // Renaming onto an existing name changes nothing on disk and raises no event.
        answer("f2.md");
        assertTrue(exists("g.txt") && exists("f2.md"));
        assertEquals(2, events.size());
    }

    @Test
    public void deleteRemovesFromDiskAndRowsButNotRootOrUndeletable() throws Exception {
        make(TREE);
        open(FILE_BROWSER_MODE_NONE, null);
        // b is undeletable, so its menu lacks rename and delete, as checked below.
        browser.undeletablePaths.add(root + "/b");
        longPress("f2.md");
        pick(browser.deleteFileText);
        answer(null);
        longPress("a");
        pick(browser.deleteFolderText);
        answer(null);
        // Deletion ends on another thread, so the test waits for both events.
        waitFor(() -> events.size() == 2);
        assertFalse(exists("f2.md") || exists("a"));
        assertEquals(List.of(root, "b", "f1.txt"), rows());
        // Codes 4 for a file and 5 for a folder, with a null after path.
        assertEquals(List.of("4 " + root + "/f2.md null", "5 " + root + "/a null"), events);
        longPress(root);
        // The root's menu offers neither rename nor delete.
        assertFalse(menu().contains(browser.renameText) || menu().contains(browser.deleteFolderText));
        longPress("b");
        assertEquals(List.of(browser.newFolderText, browser.newFileText, browser.copyToClipboardText), menu());
    }

    @Test
    public void clipboardCopiesAndMovesIntoTheCurrentFolderButNotIntoItself() throws Exception {
        make(TREE);
        open(FILE_BROWSER_MODE_OPENFILE, null);
        longPress("f1.txt");
        // Copying shows the clipboard bar in place of the selector, with paste disabled until b is
        // tapped.
        pick(browser.copyToClipboardText);
        assertEquals(View.VISIBLE, visibility(R.id.linClipboardFm));
        assertEquals(View.GONE, visibility(R.id.linSelectorFm));
        assertFalse(enabled(R.id.btnPasteFm));
        tap("b");
        assertTrue(enabled(R.id.btnPasteFm));
        browser.findViewById(R.id.btnPasteFm).performClick();
        // Paste runs in the background, and the bar hides when it finishes.
        waitFor(() -> visibility(R.id.linClipboardFm) == View.GONE);
        assertTrue(exists("f1.txt") && exists("b/f1.txt"));
        assertEquals(View.VISIBLE, visibility(R.id.linSelectorFm));
        // Copying f2.md with cut mode checked turns the paste into a move, raised as code 2 like a
        // rename.
        longPress("f2.md");
        pick(browser.copyToClipboardText);
        ((CheckBox) browser.findViewById(R.id.chkCutModeFm)).setChecked(true);
        browser.findViewById(R.id.btnPasteFm).performClick();
        waitFor(() -> visibility(R.id.linClipboardFm) == View.GONE);
        assertTrue(!exists("f2.md") && exists("b/f2.md"));
        // b is now open with both pasted files; root keeps f1.txt but no longer lists f2.md.
        assertEquals(List.of(root, "b", "f2.md", "f1.txt", "a", "f1.txt"), rows());
        // Code 6 marks a copy, which leaves the source in place.
        assertEquals(List.of("6 " + root + "/f1.txt " + root + "/b/f1.txt", "2 " + root + "/f2.md " + root + "/b/f2.md"), events);
        longPress("a");
        pick(browser.copyToClipboardText);
        // A copied folder cannot be pasted into itself or into its subfolder a1, but can into b or
        // its own parent.
        tap("a");
        assertFalse(enabled(R.id.btnPasteFm));
        tap("a1");
        assertFalse(enabled(R.id.btnPasteFm));
        tap("b");
        assertTrue(enabled(R.id.btnPasteFm));
        tap(root);
        assertTrue(enabled(R.id.btnPasteFm));
        // Pasting b/f1.txt onto the root's f1.txt keeps the existing file's content and raises no
        // event.
        Files.writeString(Path.of(root, "f1.txt"), "kept");
        tap("b");
        longPress("f1.txt");
        pick(browser.copyToClipboardText);
        tap(root);
        browser.findViewById(R.id.btnPasteFm).performClick();
        waitFor(() -> visibility(R.id.linClipboardFm) == View.GONE);
        assertEquals("kept", Files.readString(Path.of(root, "f1.txt")));
        assertEquals(2, events.size());
    }

    @Test
    public void customMenusReplaceTheBuiltInOnes() throws Exception {
        make(TREE);
        open(FILE_BROWSER_MODE_NONE, null);
        List<String> picked = new ArrayList<>();
        // Custom menus replace the built-in items, and their callbacks get the picked item, the
        // row's holder and its node.
        browser.customFileMenu = List.of("Share");
        browser.onCustomFileMenu = (item, holder, node) -> picked.add(item.getTitle() + " " + holder.tvName.getText());
        browser.customFolderMenu = List.of("Zip");
        browser.onCustomFolderMenu = (item, holder, node) -> picked.add(item.getTitle() + " " + NodeUtils.getPath(node));
        longPress("f1.txt");
        assertEquals(List.of("Share"), menu());
        pick("Share");
        longPress("a");
        assertEquals(List.of("Zip"), menu());
        pick("Zip");
        assertEquals(List.of("Share f1.txt", "Zip " + root + "/a"), picked);
    }

    @Test
    public void filterNarrowsTheRows() throws Exception {
        make(TREE);
        open(FILE_BROWSER_MODE_NONE, null);
        tap("a");
        // The filter works on another thread; only skip.md matches, and its parent a is not shown.
        browser.filter("skip");
        waitFor(() -> rows().size() == 1);
        assertEquals(List.of("skip.md"), rows());
        assertEquals(1, browser.filteredNodes.size());
        // An empty query brings back the tree as expanded before filtering and empties
        // filteredNodes.
        browser.filter("");
        waitFor(() -> rows().size() > 1);
        assertEquals(List.of(root, "b", "a", "a1", "x.txt", "skip.md", "f1.txt", "f2.md"), rows());
    }

    @Test
    public void optionsShapeTheRowsAndMenus() throws Exception {
        make(TREE);
        open(FILE_BROWSER_MODE_NONE, null);
        // Whitelisted paths and extensions together leave a, f1.txt and f2.md under the root, so b
        // is hidden.
        browser.whiteListedPaths = List.of("a", "f1.txt");
        browser.whiteListedExtensions.add(".md");
        browser.Refresh();
        settle();
        tap(root);
        assertEquals(List.of(root, "a", "f1.txt", "f2.md"), rows());
        View icon = holder("f1.txt").itemView.findViewById(R.id.iv_menu);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // Tapping the visible menu icon opens the file menu for f1.txt.
        icon.performClick();
        assertEquals(List.of(browser.renameText, browser.deleteFileText, browser.copyToClipboardText), menu());
        // With these flags the root lists only folders, rows have no menu icon and the menu has no
        // copy item.
        show(new FileBrowserView(activity, true, false, false, false, FILE_BROWSER_MODE_NONE, root, null));
        assertEquals(List.of(root, "b", "a"), rows());
        assertEquals(View.GONE, holder("a").itemView.findViewById(R.id.iv_menu).getVisibility());
        longPress("a");
        assertFalse(menu().contains(browser.copyToClipboardText));
    }

    @Test
    public void hiddenEntriesShowOnlyWithShowHidden() throws Exception {
        make(".cache/", "a/", ".h.txt", "f1.txt");
        open(FILE_BROWSER_MODE_NONE, null);
        assertEquals(List.of(root, "a", "f1.txt"), rows());
        // Dot entries appear only with these flags and sort among the others by the usual rules.
        show(new FileBrowserView(activity, false, true, false, false, FILE_BROWSER_MODE_NONE, root, null));
        assertEquals(List.of(root, ".cache", "a", ".h.txt", "f1.txt"), rows());
    }

    @Test
    public void settingsStringsRefreshAndListenerRemoval() throws Exception {
        make(TREE);
        open(FILE_BROWSER_MODE_OPENFILE, null);
        tap("a");
        new File(root, "a/late.txt").createNewFile();
        // refreshFolder picks up a file made outside the browser.
        browser.refreshFolder(root + "/a");
        settle();
        tap("a");
        assertEquals(List.of(root, "b", "a", "a1", "x.txt", "skip.md", "late.txt", "f1.txt", "f2.md"), rows());
        browser.openText = "Pick";
        // Changed strings show after updateUIStrings.
        browser.updateUIStrings();
        assertEquals("Pick", text(R.id.btnSelectFm));
        // With the exit listener removed, pressing select records no exit.
        browser.removeOnSelectedListener(exitListener);
        tap("x.txt");
        browser.findViewById(R.id.btnSelectFm).performClick();
        assertEquals(List.of(), exits);
        // setSettings with a start folder makes that folder the root row and changes the mode to
        // save.
        browser.setSettings(false, false, false, FILE_BROWSER_MODE_SAVEFILE, root + "/a");
        settle();
        tap(root + "/a");
        assertEquals(List.of(root + "/a", "a1", "late.txt", "x.txt", "skip.md"), rows());
        assertEquals("Save as", text(R.id.btnSelectFm));
        tap("a1");
        // Refresh keeps the root and rows that setSettings gave.
        browser.Refresh();
        settle();
        tap(root + "/a");
        assertEquals(List.of(root + "/a", "a1", "late.txt", "x.txt", "skip.md"), rows());
    }
}
