/*
 * Checks that the wrapper classes hand each browser callback to the managed handler registered
 * with TypeManager under their type name. Each handler records the call as a string in calls and
 * answers boolean methods with consume. The tests cover the click, long-click, menu and string
 * callbacks and the tree-node listener, whose boolean answer decides whether a folder toggles.
 * They also cover the file operations of FileBrowserViewNoApacheIO, done here with java.nio, and
 * the reference list that each peer keeps.
 */
package renrirex;

import static com.zentelin.FileBrowserView.FILE_BROWSER_MODE_NONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;

import androidx.recyclerview.widget.RecyclerView;

import com.zentelin.BrowserTestBase;
import com.zentelin.NodeUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;
import mono.tellh.com.recyclertreeview_lib.TreeViewAdapter_OnTreeNodeListenerImplementor;

import org.junit.Before;
import org.junit.Test;

import tellh.com.recyclertreeview_lib.TreeNode;

/** The wrappers on the runtime stand-in, with the managed types that the host (this test) registers. */
public class WrappersTest extends BrowserTestBase {
    /**
     * Holds the recorded calls in order, each as "method argument…". The peer test also uses it as
     * an arbitrary object to reference.
     */
    final List<String> calls = new ArrayList<>();
    /**
     * Every boolean-returning managed method returns this value, which is false unless a test sets
     * it.
     */
    boolean consume;

    /** Hands the managed side each call as "method argument…", and answers a boolean with consume. */
    void register(String... types) {
        for (String type : types)
            TypeManager.registerType(type + ", RecyclerTreeViewBindings", (self, method, args) -> {
                String call = method.getName();
                for (Object arg : args)
                    call += " " + (arg instanceof TreeNode ? NodeUtils.getNodeDisplay((TreeNode) arg) : arg instanceof MenuItem ? ((MenuItem) arg).getTitle()
                            : arg instanceof RecyclerView.ViewHolder ? arg.getClass().getSimpleName() : arg);
                calls.add(call);
                // Void methods get null back, and boolean methods get consume.
                return method.getReturnType() == boolean.class ? consume : null;
            });
    }

    @Before
    public void openBrowser() throws Exception {
        register("Com.Zentelin.ClickListener", "Com.Zentelin.LongClickListener", "Com.Zentelin.MenuClickListener",
                "Com.Zentelin.StringCallbackRunnable", "Tellh.Com.Recyclertreeview_lib.TreeViewAdapter+IOnTreeNodeListenerImplementor");
        // Runs before every test, so each test starts with a tree of b, a, a/x.txt and f.txt under
        // root.
        make("b/", "a/", "a/x.txt", "f.txt");
    }

    @Test
    public void listenersHandTheBrowsersCallsToTheirManagedPeers() {
        open(FILE_BROWSER_MODE_NONE, null);
        browser.getAdapterWrapper().folderBinder.addClickListener(new ClickListener());
        browser.getAdapterWrapper().fileBinder.addLongClickListener(new LongClickListener());
        browser.customFileMenu = List.of("Share");
        browser.onCustomFileMenu = new MenuClickListener();
        tap("a");
        longPress("f.txt");
        pick("Share");
        browser.renameDialog(root + "/b", true, new StringCallbackRunnable());
        answer("c");
        // The string callback receives the new folder's path without root's first character.
        assertEquals(List.of("n_onClick FolderViewHolder a", "n_onLongClick FileViewHolder f.txt", "n_onClick Share FileViewHolder f.txt",
                "n_run " + root.substring(1) + "/c"), calls);
    }

    @Test
    public void managedOnTreeNodeListenerIsToldOfRowClicks() {
        open(FILE_BROWSER_MODE_NONE, null);
        browser.getAdapterWrapper().adapter.setOnTreeNodeListener(new TreeViewAdapter_OnTreeNodeListenerImplementor());
        tap("a");
        tap("a");
        // With consume true, the third tap reports onClick but no onToggle, so "a" stays collapsed
        // after the open and close of the first two taps. The rows therefore omit x.txt.
        consume = true;
        tap("a");
        assertEquals(List.of("n_onClick a FolderViewHolder", "n_onToggle true FolderViewHolder", "n_onClick a FolderViewHolder",
                "n_onToggle false FolderViewHolder", "n_onClick a FolderViewHolder"), calls);
        assertEquals(List.of(root, "b", "a", "f.txt"), rows());
    }

    /**
     * Returns the names of the folder's direct entries that pass kind. The try block closes the
     * directory stream.
     */
    static String[] list(Path folder, Predicate<Path> kind) throws Exception {
        try (Stream<Path> entries = Files.list(folder)) {
            return entries.filter(kind).map(path -> path.getFileName().toString()).toArray(String[]::new);
        }
    }

    @Test
    public void browserRunsItsFileOperationsInManagedCode() throws Exception {
        // A hidden file, which the row check below expects not to be listed.
        make(".h.txt");
        TypeManager.registerType("Com.Zentelin.FileBrowserViewNoApacheIO, RecyclerTreeViewBindings", (self, method, args) -> {
            calls.add(method.getName());
            Path path = Paths.get((String) args[0]);
            switch (method.getName()) {
                case "n_getFilesOnly": return list(path, Files::isRegularFile);
                case "n_getFoldersOnly": return list(path, Files::isDirectory);
                case "n_createFolder": return new File(path.toString()).mkdir();
                // The destination argument is resolved against "/", so it arrives as a path
                // without its leading slash.
                case "n_moveFile": case "n_moveFolder": Files.move(path, Paths.get("/").resolve((String) args[1])); return null;
                default:
                    // Every other method name is a delete. Reverse order visits children before
                    // their parent, so a folder is emptied before it is deleted.
                    try (Stream<Path> tree = Files.walk(path)) { tree.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete()); }
                    return null;
            }
        });
        show(new FileBrowserViewNoApacheIO(activity, false, false, false, false, FILE_BROWSER_MODE_NONE, root, null));
        // Compared as sets because Files.list gives no order.
        assertEquals(Set.of(root, "a", "b", "f.txt"), Set.copyOf(rows()));
        longPress(root);
        pick(browser.newFolderText);
        answer("n");
        longPress("a");
        pick(browser.renameText);
        answer("c");
        longPress("f.txt");
        pick(browser.renameText);
        answer("g");
        longPress("g.txt");
        pick(browser.deleteFileText);
        answer(null);
        longPress("b");
        pick(browser.deleteFolderText);
        answer(null);
        // Waits until five events have been recorded, one per operation, before checking the disk.
        waitFor(() -> events.size() == 5);
        assertTrue(exists("n") && exists("c/x.txt") && !exists("f.txt") && !exists("g.txt") && !exists("b"));
        // Folder c is not expanded, so x.txt does not appear as a row.
        assertEquals(List.of(root, "n", "c"), rows());
        // Listing calls end in "Only" and are filtered out, since their number depends on how
        // often the tree reloads.
        assertEquals(List.of("n_createFolder", "n_moveFolder", "n_moveFile", "n_deleteFile", "n_deleteFolder"),
                calls.stream().filter(call -> !call.endsWith("Only")).collect(Collectors.toList()));
    }

    @Test
    public void peersKeepAndDropReferences() throws Exception {
        for (IGCUserPeer peer : List.of(new ClickListener(), new LongClickListener(), new MenuClickListener(), new StringCallbackRunnable(),
                new TreeViewAdapter_OnTreeNodeListenerImplementor())) {
            // refList is read by reflection to see what the peer keeps.
            Field refList = peer.getClass().getDeclaredField("refList");
            refList.setAccessible(true);
            peer.monodroidAddReference(calls);
            assertEquals(List.of(calls), refList.get(peer));
            peer.monodroidClearReferences();
            assertEquals(List.of(), refList.get(peer));
        }
    }
}
