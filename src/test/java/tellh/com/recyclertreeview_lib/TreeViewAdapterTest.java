/*
 * Drives TreeViewAdapter directly on a tree of two folders that each hold one file. It checks
 * expanding nodes, collapsing a node's siblings, and that collapsing the root leaves it open.
 * Then, through taps and a long press, it checks which listener callbacks fire and that a click
 * answered true does not toggle the folder.
 */
package tellh.com.recyclertreeview_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.zentelin.BrowserTestBase;
import com.zentelin.FileBrowserView;
import com.zentelin.NodeUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TreeViewAdapterTest extends BrowserTestBase {
    @Test
    public void expandsCollapsesKeepsLockedRootOpenAndTellsTheListener() throws Exception {
        make("b/", "b/y.txt", "a/", "a/x.txt");
        open(FileBrowserView.FILE_BROWSER_MODE_NONE, null);
        TreeViewAdapter adapter = browser.getAdapterWrapper().adapter;
        TreeNode rootNode = browser.getNode(root), a = browser.getNode(root + "/a"), b = browser.getNode(root + "/b");
        // Child nodes are filled from disk first so that expanding shows y.txt and x.txt.
        browser.addEntriesToNode(a, root + "/a");
        browser.addEntriesToNode(b, root + "/b");
        adapter.expandNode(b);
        adapter.expandNode(a);
        assertEquals(List.of(root, "b", "y.txt", "a", "x.txt"), rows());
        // Collapses the siblings of a, here b, and leaves a open: rows go from root, b, y.txt, a,
        // x.txt to root, b, a, x.txt.
        adapter.collapseBrotherNode(a);
        assertEquals(List.of(root, "b", "a", "x.txt"), rows());
        adapter.collapseNode(rootNode);
        assertTrue(rootNode.isExpand());
        List<String> heard = new ArrayList<>();
        // An array so the anonymous listener reads the value changed later in the test.
        boolean[] consume = {false};
        adapter.setOnTreeNodeListener(new TreeViewAdapter.OnTreeNodeListener() {
            public boolean onClick(TreeNode node, RecyclerView.ViewHolder holder) { heard.add("click " + NodeUtils.getNodeDisplay(node)); return consume[0]; }

            public boolean onLongClick(TreeNode node, RecyclerView.ViewHolder holder) { heard.add("long " + NodeUtils.getNodeDisplay(node)); return true; }

            public void onToggle(boolean isExpand, RecyclerView.ViewHolder holder) { heard.add("toggle " + isExpand); }
        });
        settle();
        tap("a");
        tap(root);
        consume[0] = true;
        // Earlier, tapping a closed it (toggle false), and tapping the root reported toggle true
        // as it stayed open. Now the click answers true, so a is not toggled and only "click a" is
        // heard.
        tap("a");
        longPress("b");
        assertEquals(List.of("click a", "toggle false", "click " + root, "toggle true", "click a", "long b"), heard);
        // Both a and b end collapsed, so only the folder rows remain.
        assertEquals(List.of(root, "b", "a"), rows());
    }
}
