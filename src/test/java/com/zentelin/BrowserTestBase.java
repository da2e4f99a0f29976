/*
 * Test base that builds an AppCompat activity with Robolectric, makes files under a fresh
 * temporary root and drives a FileBrowserView as a user would. show installs a view, attaches
 * recorders for file system events and exit results, and settles the main looper. Helpers then
 * read rows from the adapter's displayNodes, tap or long-press a row's name view, pick from the
 * latest popup menu and answer the latest dialog. The action helpers end by settling, so
 * assertions see posted work done.
 */
package com.zentelin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.recyclertreeviewlibrary.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import tellh.com.recyclertreeview_lib.TreeNode;

/** A FileBrowserView in an AppCompat Activity, on files made under a temporary root. */
@RunWith(RobolectricTestRunner.class)
public abstract class BrowserTestBase {
    /**
     * JUnit makes and removes this folder for each test, so each test starts on an empty root.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    protected String root;
    protected AppCompatActivity activity;
    protected FileBrowserView browser;
    /** Each file system event as "code before after", and each exit result. */
    protected final List<String> events = new ArrayList<>();
    protected final List<Integer> exits = new ArrayList<>();
    /**
     * A null path is recorded as the text null, so a folder made at the root reads "1 null
     * <root>/n".
     */
    protected final FileSystemChangeListener eventListener = (before, after, code) -> events.add(code + " " + before + " " + after);
    protected final ExitListener exitListener = exits::add;

    @Before
    public void setUpActivity() throws Exception {
        // Made before the activity, so a test can fill it before it opens a browser.
        root = tmp.newFolder("root").getPath();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because AppCompat widgets such as its AlertDialog need an
        // AppCompat theme.
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        activity = controller.setup().get();
    }

    /** Makes the entries under root, a folder for a name ending in "/": the first is the newest. */
    protected void make(String... paths) throws Exception {
        // Paths are relative to root, and missing parent folders are made as needed.
        for (String path : paths) {
            File file = new File(root, path);
            if (path.endsWith("/")) file.mkdirs();
            else { file.getParentFile().mkdirs(); file.createNewFile(); }
        }
        // Times step back one minute per entry from a fixed instant, so earlier paths are newer:
        // the third path gets that instant minus 120000 ms.
        for (int i = 0; i < paths.length; i++) new File(root, paths[i]).setLastModified(1_700_000_000_000L - i * 60_000L);
    }

    protected FileBrowserView open(int mode, String goToDir) {
        return show(new FileBrowserView(activity, false, false, true, true, mode, root, goToDir));
    }

    protected <T extends FileBrowserView> T show(T view) {
        // Replacing browser here makes later helpers act on the newest view.
        browser = view;
        activity.setContentView(view);
        // The same recorders go on each shown view, so events and exits add up across views in one
        // test.
        view.addFileSystemChangeListener(eventListener);
        view.addOnSelectedListener(exitListener);
        settle();
        return view;
    }

    protected void settle() {
        // Three idle passes of 200 ms let work posted by earlier posted work run too.
        for (int i = 0; i < 3; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Settles until the condition holds, for work on other threads. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Stops after 100 tries of 20 ms plus settling without failing, leaving the test's own
        // assertions to report it.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) { Thread.sleep(20); settle(); }
    }

    protected List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Reads the adapter's list rather than the views, so rows scrolled off screen count too.
        for (TreeNode node : browser.getAdapterWrapper().adapter.displayNodes) rows.add(NodeUtils.getNodeDisplay(node));
        return rows;
    }

    protected RecyclerView.ViewHolder holder(String display) {
        RecyclerView list = browser.getRecyclerView();
        // Only attached child views are searched, so the row must be laid out; its adapter
        // position maps back to the node.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (NodeUtils.getNodeDisplay(browser.getAdapterWrapper().adapter.displayNodes.get(holder.getAdapterPosition())).equals(display)) return holder;
        }
        throw new AssertionError("No row " + display + " in " + rows());
    }

    /**
     * Clicking the name view runs the binder's listeners and then the row's own click, as a real
     * tap does.
     */
    protected void tap(String display) { holder(display).itemView.findViewById(R.id.tv_name).performClick(); settle(); }

    protected void longPress(String display) { holder(display).itemView.findViewById(R.id.tv_name).performLongClick(); settle(); }

    protected List<String> menu() {
        List<String> titles = new ArrayList<>();
        // Reads the most recently shown popup, so it must follow the long press or icon tap that
        // opened it.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) titles.add(popup.getMenu().getItem(i).getTitle().toString());
        return titles;
    }

    protected void pick(String title) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().getItem(menu().indexOf(title));
        // The item's listener is called directly instead of clicking a menu view.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        settle();
    }

    protected AlertDialog dialog() { return (AlertDialog) ShadowDialog.getLatestDialog(); }

    /** Types the text into the latest dialog's first field, if given, and presses its positive button. */
    protected void answer(String text) {
        // A null text skips typing, for dialogs that only ask for confirmation.
        if (text != null) find(dialog().getWindow().getDecorView(), EditText.class).setText(text);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    protected static <T extends View> T find(View view, Class<T> type) {
        // Depth-first; returns the first view of the type, or null when there is none.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Checks the real file system, relative to root.
     */
    protected boolean exists(String path) { return new File(root, path).exists(); }
}
