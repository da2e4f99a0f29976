/*
 * An Android compound view that shows a folder tree under a root path as expandable rows in a
 * RecyclerView and lets the user pick files or a folder, or type a name to save one. A folder's
 * children are read from disk only when it is clicked or opened by goToPath, and getNode maps a
 * path back to its node by a breadth-first search over the nodes loaded so far. Popup menus
 * create, rename, delete, and copy or move entries through an internal clipboard; each of these
 * changes both the disk and the tree, then notifies FileSystemChangeListeners. The Select button
 * ends with a call to the ExitListeners. Nothing is built until init runs with a non-null root:
 * the plain constructors leave the view empty until setSettings supplies one. Paste and delete
 * work runs on background threads and posts its view updates back to this view.
 */
package com.zentelin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.recyclertreeviewlibrary.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewAdapter;

/**
 * Most methods call findViewById on views from the inflated file_tree_manager layout, so one of
 * the constructors must have run first. Tree methods also need rootNodes, which only
 * getAdapterWrapper creates.
 */
public class FileBrowserView extends LinearLayout {

    /**
     * These are the result codes for ExitListener.onExit. Calls to exit in this class pass only
     * RESULT_OK, and RESULT_NONE is the starting value of exitResult.
     */
    public static final int RESULT_CANCELED = 101;
    public static final int RESULT_OK = 100;
    public static final int RESULT_NONE = -1;

    /**
     * In NONE the selector bar is hidden. OPENFILE and SAVEFILE keep at most one selected path.
     * OPENMULTIFILE lets selections build up and adds a select-all menu item. In OPENFOLDER any
     * folder click enables Select, and getLastSelectedPath returns the current folder.
     */
    public static final int FILE_BROWSER_MODE_NONE = 0;
    public static final int FILE_BROWSER_MODE_OPENFILE = 1;
    public static final int FILE_BROWSER_MODE_OPENMULTIFILE = 2;
    public static final int FILE_BROWSER_MODE_OPENFOLDER = 3;
    public static final int FILE_BROWSER_MODE_SAVEFILE = 4;

    /**
     * getAdapterWrapper caches this. Setting it to null, as init and Refresh do, makes the next
     * call rebuild the whole tree from root.
     */
    protected FileTreeAdapterWrapper adapterWrapper;
    /**
     * getAdapterWrapper fills this with a single node for root. getNode starts its search at index
     * 0, and the folder menu uses contains to keep rename, delete and copy off the root.
     */
    protected ArrayList<TreeNode> rootNodes;
    protected RecyclerView recyclerView;
    protected int fileBrowserMode;
    protected boolean showFoldersOnly;
    protected boolean enableClipboard;
    protected boolean showHidden;
    protected boolean enableMenu;
    /**
     * root is the top folder path, and a null root makes init return at once. goToDir, if set, is
     * opened by goToPath shortly after the first row binds; it has to start with root.
     */
    protected String root;
    protected String goToDir;
    /**
     * clipboard is the path of a single copied entry and clipboardNode its tree node. After a
     * multi-file copy, clipboardNode is the node of the first file and drives the Paste checks.
     */
    protected String clipboard;
    protected TreeNode clipboardNode;
    /**
     * This is the lblSelectedFm background as inflated. Save mode, where the field is editable,
     * puts it back; the other modes replace it with none.
     */
    protected Drawable defaultButtonBackground;

    /**
     * When this list is non-empty, a folder is listed only if its bare name equals an entry,
     * ignoring case; a file is listed if it matches either this list or the extension list. An
     * empty list makes pathIsWhitelisted true for every name, so the extension list narrows the
     * file listing only while this list has entries.
     */
    public List<String> whiteListedPaths;
    public final List<String> whitelistedPaths = new ArrayList<String>();
    /**
     * The menus offer rename and delete only for entries whose full path equals none of these
     * exactly. A listed path therefore protects only itself, not the entries beneath it.
     */
    public final List<String> undeletablePaths = new ArrayList<String>();
    /**
     * Each entry is tested with endsWith against the text after a name's last dot. For example,
     * the entry '.txt' and the name 'a.txt' give 'txt', which matches. A null or empty list
     * accepts every file.
     */
    public final List<String> whiteListedExtensions = new ArrayList<String>();

    /**
     * When both the custom title list and its listener are set, the popup shows only those titles,
     * and every click goes to the listener with the view holder and node. The folder pair works
     * the same way.
     */
    public MenuClickListener<FileViewHolder> onCustomFileMenu;
    public MenuClickListener<FolderViewHolder> onCustomFolderMenu;

    public List<String> customFileMenu;
    public List<String> customFolderMenu;

    /**
     * These receive clicks on titles that match none of the built-in texts, for example items a
     * caller adds to a menu returned by createFileMenu or createDirectoryMenu.
     */
    public OnAdditionalMenuItemClickListener additionalFileMenuClickListener;
    public OnAdditionalMenuItemClickListener additionalFolderMenuClickListener;

    /**
     * Each entry becomes one radio button in the new-file dialog, in list order. The index of the
     * checked button selects the entry whose extension, extra fields and callback are used.
     */
    public final ArrayList<FileCreationInfo> newFileTextAndExtensionsCollection = new ArrayList<>();
    /**
     * This is used in two forms. The save button and the new-file dialog without radios append it
     * exactly as given. createFile and moveFile append a dot plus the text after its last dot, so
     * both '.txt' and 'txt' give '.txt' there.
     */
    public String defaultFileExtensionIfNoneIsSpecified;

    /**
     * Full paths in the order they were selected. The folder click listener clears this before
     * onFolderClick, and getSelectedFiles and getSelectedFile read it.
     */
    protected final ArrayList<String> selectedFiles = new ArrayList<String>();
    /**
     * Paths from a multi-file copy. While this list has entries, paste works from it instead of
     * clipboardNode. A successful paste empties it.
     */
    protected final ArrayList<String> clipboardFiles = new ArrayList<>();
    public final List<TreeNode> filteredNodes = new ArrayList<>();
    private List<FileSystemChangeListener> fileSystemChangeListeners =new ArrayList<>();
    private List<ExitListener> exitListeners =new ArrayList<>();
    private boolean selectionMode;
    private int exitResult=RESULT_NONE;
    protected TreeNode currentFileNode;
    protected TreeNode currentFolderNode;
    /**
     * This is the selection size just before a folder click cleared it. A nonzero value makes
     * onFolderClick rebind all rows once and then resets it to zero.
     */
    protected int lastSelectedCount;
    private TextWatcher textWatcher;
    /**
     * Only the most recent dialog from showIndefiniteProgressDialog is kept here, and
     * hideProgressDialog dismisses that one.
     */
    private AlertDialog progressDialog;

    //Strings
    public String filenameText="File name: ";
    /**
     * Menu clicks are matched by title against these same fields at click time. If a text changes
     * while a menu is open, that item falls through to the additional-menu listener. If two texts
     * are equal, the earlier branch in the match chain wins.
     */
    public String createText="Create";
    public String cancelText="Cancel";
    public String confirmText="OK";
    public String yesText="Yes";
    public String openText="Open";
    public String saveText="Save as";
    public String nameText="Name";
    public String newFileText="New file";
    public String newFolderText="New folder";
    public String deleteFileText="Delete file";
    public String deleteFolderText="Delete folder";
    public String deleteText="Delete";
    public String renameText="Rename";
    public String copyToClipboardText ="Copy to clipboard";
    public String pasteText="Paste";
    public String cutModeText="Move/cut mode";
    public String selectAllFilesInDirText="Select all files in folder & subfolders";
    public String alreadyExistsText="already exists";
    public String overwriteFileText="File exists. Overwrite?";

    /**
     * Each constructor inflates the layout into this view and saves the name field's background
     * before init, because init removes that background in the modes other than save. The three
     * constructors that take no root leave it null, so their init returns at once.
     */
    public FileBrowserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.file_tree_manager, this);
        defaultButtonBackground = findViewById(R.id.lblSelectedFm).getBackground();
        init();
    }

    public FileBrowserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.file_tree_manager, this);
        defaultButtonBackground = findViewById(R.id.lblSelectedFm).getBackground();
        init();
    }

    public FileBrowserView(@NonNull Context context) {
        super(context);
        inflate(context, R.layout.file_tree_manager, this);
        defaultButtonBackground = findViewById(R.id.lblSelectedFm).getBackground();
        init();
    }

    /**
     * Only the Select, Paste and cut-mode labels are set here. Menu and dialog texts are read from
     * the fields each time a menu or dialog is built. The Select label depends on fileBrowserMode,
     * so this must run again after the mode changes; init does that.
     */
    public void updateUIStrings(){
        boolean saveMode= fileBrowserMode == FILE_BROWSER_MODE_SAVEFILE;
        ((TextView) findViewById(R.id.btnSelectFm)).setText(saveMode?saveText:openText);
        ((TextView)findViewById(R.id.btnPasteFm)).setText(pasteText);
        ((CheckBox)findViewById(R.id.chkCutModeFm)).setText(cutModeText);
    }

    /**
     * The only constructor that sets root, so it is the only one whose init builds a tree. The
     * fields are assigned before init because init reads them.
     */
    public FileBrowserView(@NonNull Context context, boolean showFoldersOnly, boolean showHidden, boolean enableClipboard, boolean enableMenu, int fileBrowserMode, String root, String goToDir) {
        super(context);
        this.fileBrowserMode=fileBrowserMode;
        this.showFoldersOnly=showFoldersOnly;
        this.enableClipboard=enableClipboard;
        this.showHidden=showHidden;
        this.enableMenu=enableMenu;
        this.root=root;
        this.goToDir=goToDir;
        inflate(context, R.layout.file_tree_manager, this);
        defaultButtonBackground = findViewById(R.id.lblSelectedFm).getBackground();
        init();
    }

    /**
     * Rebuilds everything from root through init and throws away the loaded tree. showHidden is
     * not a parameter here and keeps its earlier value.
     */
    public void setSettings(boolean showFoldersOnly, boolean enableClipboard, boolean enableMenu, int fileBrowserMode, String root, String goToDir){
        this.fileBrowserMode=fileBrowserMode;
        this.showFoldersOnly=showFoldersOnly;
        this.enableClipboard=enableClipboard;
        this.enableMenu=enableMenu;
        this.root=root;
        this.goToDir=goToDir;
        init();
    }

    /**
     * Same as the other overload, but goToDir is cleared, so the rebuilt tree opens at root.
     */
    public void setSettings(boolean showFoldersOnly, boolean enableClipboard, boolean enableMenu, int fileBrowserMode, String root){
        this.fileBrowserMode=fileBrowserMode;
        this.showFoldersOnly=showFoldersOnly;
        this.enableClipboard=enableClipboard;
        this.enableMenu=enableMenu;
        this.root=root;
        this.goToDir=null;
        init();
    }

    /**
     * Scales by the display's font scale as well as its density. For example, 15sp at density 2
     * with font scale 1 gives 30px.
     */
    public float spToPixels(float sp)
    {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /**
     * For example, 48dp at density 3 gives 144px.
     */
    public float dpToPixels(float dp)
    {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Converts a dimension resource back to dp. applyMargins then passes the result to dpToPixels,
     * so the round trip gives the resource's pixel size again: a 48dp resource at density 2 gives
     * 96px, then 48, then 96px.
     */
    private float getDpDimen(int dimen){
        float px=getResources().getDimension(dimen);
        return px/getResources().getDisplayMetrics().density;
    }

    /**
     * getDimension already returns pixels, so no further scaling happens here.
     */
    private float getSpDimen(int dimen){
        return getResources().getDimension(dimen);
    }

    /**
     * Keeps 15sp above the tree. In any mode but NONE it also keeps a bottom gap one action-button
     * minimum height tall for the selector bar. Any exception is swallowed, for example a
     * ClassCastException when the container's params are not RelativeLayout params.
     */
    private void applyMargins(){
        try {
            if (fileBrowserMode != FILE_BROWSER_MODE_NONE) {
                ((RelativeLayout.LayoutParams) findViewById(R.id.linFileTreeViewContainer).getLayoutParams()).setMargins(0, (int) spToPixels(15), 0, (int) dpToPixels(getDpDimen(R.dimen.abc_action_button_min_height_material)));
            } else
                ((RelativeLayout.LayoutParams) findViewById(R.id.linFileTreeViewContainer).getLayoutParams()).setMargins(0, (int) spToPixels(15), 0, 0);
        } catch (Exception e){}
    }

    /**
     * Applies the mode-dependent margins again on every resize, in addition to the call at the end
     * of init.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMargins();

    }

    /**
     * Initialize all common params and actions.
     * Construct the root TreeNodes, the adapter, and the recyclerview.
     */
    private void init() {
        // Without a root no tree can be built, so all the view setup below is skipped, including
        // the button listeners.
        if(root==null){ return; }
        // Together with the reset in Refresh, this makes sure no tree from an earlier init is
        // reused.
        adapterWrapper=null;
        // Select is enabled only while the filename field holds at least one character. The
        // watcher is attached only in save mode, where that field is editable.
        textWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable==null || editable.length()==0 || StringUtils.isEmpty(editable)){ findViewById(R.id.btnSelectFm).setEnabled(false); } else { findViewById(R.id.btnSelectFm).setEnabled(true); }
            }
        };

        updateUIStrings();

        //Hide / Show UI elements based on FileBrowser mode
        LinearLayout linFileTreeViewContainer=findViewById(R.id.linFileTreeViewContainer);
        ((TextView) findViewById(R.id.lblSelectedFolderFm)).setMovementMethod(ScrollingMovementMethod.getInstance());
        ((TextView)findViewById(R.id.lblPasteItemFm)).setText("");
        recyclerView=new RecyclerView(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setVerticalFadingEdgeEnabled(false);
        recyclerView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        // The container is emptied before the new list goes in, so repeated init calls do not
        // stack lists.
        linFileTreeViewContainer.removeAllViews();
        linFileTreeViewContainer.addView(recyclerView);
        // Builds the tree and attaches the adapter. getAdapterWrapper also posts the click on the
        // root row that loads its first level.
        Refresh();
        applyMargins();

        // In save mode the selected-name field becomes the filename input, so it gets a text input
        // type, the label and the watcher that controls Select.
        if(fileBrowserMode==FILE_BROWSER_MODE_SAVEFILE){
            ((TextView) findViewById(R.id.lblFilename)).setText(filenameText);
            EditText lblSelectedFm=findViewById(R.id.lblSelectedFm);
            lblSelectedFm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            lblSelectedFm.addTextChangedListener(textWatcher);
            lblSelectedFm.setBackground(defaultButtonBackground);
        } else {
            ((TextView) findViewById(R.id.lblFilename)).setText("");
            EditText lblSelectedFm=findViewById(R.id.lblSelectedFm);
            // TYPE_NULL makes the field a read-only display of the selected names.
            lblSelectedFm.setInputType(InputType.TYPE_NULL);
            lblSelectedFm.removeTextChangedListener(textWatcher);
            lblSelectedFm.setBackgroundResource(0);
        }
        // Select starts disabled in every selector mode. A file click, a folder click in
        // OPENFOLDER, or typed text in SAVEFILE enables it.
        if (fileBrowserMode != FILE_BROWSER_MODE_NONE) {
            findViewById(R.id.linSelectorFm).setVisibility(VISIBLE);
            findViewById(R.id.btnSelectFm).setEnabled(false);
        }
        else {
            findViewById(R.id.linFileTreeClipboardAndSelector).setVisibility(GONE);
        }
        if (enableClipboard) {
            // Closing the clipboard bar brings back the selector in the selector modes, or in NONE
            // removes the bottom gap. clipboardNode and clipboardFiles keep their values.
            findViewById(R.id.lblCloseClipboard).setOnClickListener((e) -> {
                findViewById(R.id.linClipboardFm).setVisibility(GONE);
                if (fileBrowserMode != FILE_BROWSER_MODE_NONE) {
                    findViewById(R.id.linSelectorFm).setVisibility(VISIBLE);
                } else {
                    ((RelativeLayout.LayoutParams) findViewById(R.id.linFileTreeViewContainer).getLayoutParams()).setMargins(0, (int) spToPixels(15), 0, 0);
                }
            });
        }

        findViewById(R.id.btnPasteFm).setOnClickListener((e) -> {
            pasteFromClipboard();
        });

        // Outside save mode, Select only reports RESULT_OK and the caller reads the selection. In
        // save mode the typed name is created in the current folder and added to selectedFiles
        // before exit.
        findViewById(R.id.btnSelectFm).setOnClickListener((e) -> {
            if (fileBrowserMode != FILE_BROWSER_MODE_SAVEFILE) {
                exit(RESULT_OK);
            } else {
                String newFilename = ((EditText) findViewById(R.id.lblSelectedFm)).getText().toString().trim();

                // The default extension is appended exactly as given: 'notes' with '.txt' gives
                // 'notes.txt', and createFile then sees a dot and adds nothing.
                if (defaultFileExtensionIfNoneIsSpecified != null && !newFilename.contains("."))
                    newFilename += defaultFileExtensionIfNoneIsSpecified;

                // The name is checked only against the current folder's loaded child nodes, not
                // against the disk.
                if (NodeUtils.containsDisplayName(currentFolderNode.getChildList(), newFilename)) {
                    String finalNewFilename = newFilename;
                    // On Yes the old file is deleted and recreated empty. Its node still exists,
                    // so no addNode is needed. exit is posted, so it runs after this click handler
                    // returns.
                    newDialog(null).setMessage(overwriteFileText).setNeutralButton(cancelText, (d, i) -> { }).setPositiveButton(yesText, (d, i) -> {
                        String newPath = NodeUtils.getPath(currentFolderNode) + "/" + finalNewFilename;
                        // A file that can't be deleted stays, and its path is still returned.
                        try { deleteFile(newPath); } catch (IOException ex) { }
                        createFile(newPath);
                        selectedFiles.add(newPath);
                        this.post(() -> exit(RESULT_OK));
                    }).show();
                } else {
                    // The node is added directly instead of rereading the folder. exit is
                    // scheduled 60 ms later, while addNode posts its collapse and re-expand
                    // without delay.
                    createFile(NodeUtils.getPath(currentFolderNode) + "/" + newFilename);
                    selectedFiles.add(NodeUtils.getPath(currentFolderNode) + "/" + newFilename);
                    addNode(currentFolderNode,newFilename,false);
                    postDelayed(() -> exit(RESULT_OK), 60);
                }
            }
        });
    }

    /**
     * Cut mode is read on the UI thread, and then the copy or move runs on a worker thread. Every
     * view change is posted back. A non-empty clipboardFiles takes priority over clipboardNode.
     */
    public void pasteFromClipboard(){
        boolean isCutMode= ((CheckBox)findViewById(R.id.chkCutModeFm)).isChecked();
        showIndefiniteProgressDialog(isCutMode?"Moving...":"Copying...");
        new Thread(() -> {
               try {
                   // The multi-file branch reloads the target folder through refreshFolder instead
                   // of adding nodes one by one.
                   if (this.clipboardFiles.size() != 0) {
                       this.pasteClipboardFiles(isCutMode);
                       this.clipboardFiles.clear();
                       this.post(() -> {
                           refreshFolder(getCurrentFolder());
                       });
                       // The progress dialog is closed 400 ms later, after the refresh that was
                       // posted just before.
                       this.postDelayed(() -> {
                           hideProgressDialog();
                       }, 400);
                   } else {
                       this.pasteClipboardNode(isCutMode);
                       this.clipboardNode = null;
                       this.post(() -> hideProgressDialog());
                   }
               } catch (Exception e){
                   post(() -> {
                       hideProgressDialog();
                       newDialog("Error").setMessage(e.getMessage()).show();
                   });
               }
            // The clipboard bar is hidden whether the paste succeeded or failed.
            post(() -> hideClipboard());
         }).start();
    }

    /**
     * Each target keeps the source's last path segment. For example, /r/a/x.txt pasted into /r/b
     * goes to /r/b/x.txt. No nodes are added and no change events are raised here, because
     * pasteFromClipboard reloads the folder afterwards.
     */
    private void pasteClipboardFiles(boolean isCutMode) throws Exception {
        for (String clipboardFile : clipboardFiles) {
            TreeNode fileNode = getNode(clipboardFile);
            String fromPath = NodeUtils.getPath(fileNode);
            String toFolder = NodeUtils.getPath(currentFolderNode);
            if (NodeUtils.isFolder(fileNode)) {
                String toPath = StringUtils.join(new String[]{toFolder, last(StringUtils.split(fromPath, '/'))}, '/');
                if (isCutMode) {
                    moveFolder(fromPath, toPath);
                } else {
                    copyFolder(fromPath, toPath);
                }
            } else {
                String toPath = StringUtils.join(new String[]{toFolder, last(StringUtils.split(fromPath, '/'))}, '/');
                if (isCutMode) {
                    moveFile(fromPath, toPath);
                } else {
                    copyFile(fromPath, toPath);
                }
            }
        }
    }

    /**
     * Runs on the worker thread. Node changes are posted to the UI thread, and failures become
     * toasts instead of exceptions. The change event codes are 6 for a copied file, 2 for a moved
     * file, 7 for a copied folder and 3 for a moved folder. Listeners are called on this worker
     * thread.
     */
    private void pasteClipboardNode(boolean isCutMode){
            // pasteFromClipboard clears clipboardNode before the removal runs.
            TreeNode cutNode = clipboardNode;
            String fromPath = NodeUtils.getPath(clipboardNode);
            String toFolder = NodeUtils.getPath(currentFolderNode);
        if (clipboardNode.getContent() instanceof FileViewHolder.File) {
            String toPath = StringUtils.join(new String[]{toFolder, last(StringUtils.split(fromPath, '/'))}, '/');
            try {
                if (isCutMode) {
                    moveFile(fromPath, toPath);
                } else {
                    copyFile(fromPath, toPath);
                }
                post(() -> addNode(currentFolderNode, last(toPath.split("/")), false));
                // The source node of a move is removed 110 ms later, after the posted addNode.
                if (isCutMode) postDelayed(() -> this.removeNode(cutNode), 110);
                raiseFileSystemChangeEvent(fromPath, toPath, isCutMode ? 2 : 6);
            } catch (Exception ex) {
                post(() -> Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_LONG).show());
            }
        } else if (clipboardNode.getContent() instanceof FolderViewHolder.Folder) {
            String toPath = StringUtils.join(new String[]{toFolder, last(StringUtils.split(fromPath, '/'))}, '/');
            try {
                if (isCutMode) {
                    moveFolder(fromPath, toPath);
                } else {
                    copyFolder(fromPath, toPath);
                }
                post(() -> addNode(currentFolderNode, last(toPath.split("/")), true));
                if (isCutMode) postDelayed(() -> this.removeNode(cutNode), 110);
                raiseFileSystemChangeEvent(fromPath, toPath, isCutMode ? 3 : 7);
            } catch (Exception ex) {
                post(() -> Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_LONG).show());
            }
        }
    }

    /**
     * Passes the query to the adapter's Filter, which filters asynchronously as Android's Filter
     * does.
     */
    public void filter(CharSequence query){ getAdapterWrapper().adapter.getFilter().filter(query); }

    //Get from selectedFiles as Array
    public String [] getSelectedFiles(){ return (selectedFiles.size() == 0) ? null : selectedFiles.toArray( new String[selectedFiles.size()]); }

    //Get first selected file
    public String getSelectedFile(){ return (selectedFiles.size() == 0)? null : selectedFiles.get(0); }

    /**
     * Reloads a folder by collapsing it if it is open and repeating a folder click 80 ms later.
     * That click rereads the directory but adds only entries not yet in the tree. It also makes
     * the folder current without clearing selectedFiles. Non-folder paths are ignored.
     */
    public void refreshFolder(String path){
        TreeNode treeNode = getNode(path);
        if(!NodeUtils.isFolder(treeNode)) {return;}
            post(() -> {
            if(treeNode.isExpand()) collapseNode(treeNode);
            postDelayed(() -> onFolderClick(null, treeNode),80);
        });
    }

    public void setSelectionMode(boolean isSelectionMode) {
        selectionMode = isSelectionMode;
    }

    /**
     * The one path that loads a folder. It makes the node current, collapses its siblings, adds
     * disk entries not yet in the tree, and updates the path label and the Paste button. folder
     * may be null, as it is from refreshFolder, because it is not read.
     */
    public void onFolderClick(FolderViewHolder folder, final TreeNode currentNode) {
        if (fileBrowserMode == FILE_BROWSER_MODE_OPENFOLDER) { findViewById(R.id.btnSelectFm).setEnabled(true); }
        currentFileNode = null;
        currentFolderNode = currentNode;
        getAdapterWrapper().adapter.currentFolderNode = currentFolderNode;
        //Collapse all brother nodes of current node
        getAdapterWrapper().adapter.collapseBrotherNode(currentNode);
        // Comparing child counts before and after shows whether this click loaded the folder for
        // the first time, for example 0 before and 5 after.
        int currentChildCount = currentNode.getChildList().size();
        addEntriesToNode(currentNode, NodeUtils.getPath(currentNode)); // adds the children of the current node
        int childCountAfterExpand = currentNode.getChildList().size(); //get new child count
        showCurrentFolderPath(currentNode);
        if (enableClipboard && clipboardNode == null) {
            findViewById(R.id.btnPasteFm).setEnabled(clipboardFiles.size() > 0);
        } else {
            // The trailing slashes keep siblings with a shared prefix apart. With /r/a copied, a
            // current folder of /r/a/b gives '/r/a/b/', which starts with '/r/a/', so Paste is
            // disabled. A current folder of /r/ab gives '/r/ab/', which does not, so Paste is
            // enabled.
            if (enableClipboard && findViewById(R.id.linClipboardFm).getVisibility() == View.VISIBLE) {
                // Paste is refused while the current folder is the copied folder or lies inside it.
                if (NodeUtils.isFolder(clipboardNode) && (NodeUtils.getPath(currentFolderNode) + "/").startsWith(NodeUtils.getPath(clipboardNode) + "/"))
                    findViewById(R.id.btnPasteFm).setEnabled(false);
                else findViewById(R.id.btnPasteFm).setEnabled(true);
            }
        }
        //the current node got its first children
        if(currentChildCount==0 && childCountAfterExpand!=0){
            // The collapse and the expand run on successive posts so the adapter shows the newly
            // added children. A locked node is not collapsed here, and the root node is locked
            // after its first expansion.
            post(() -> {
                if (currentNode.isExpand()) {
                    if(!currentNode.isLocked())
                        getAdapterWrapper().adapter.collapseNode(currentNode);
                }
                post(() -> {
                    getAdapterWrapper().adapter.expandNode(currentNode);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    if(currentNode == rootNodes.get(0) && !currentNode.isLocked()) currentNode.lock();
                });
            });
        }
        else {
            // A folder that was already loaded needs no re-expand. The list is redrawn only if the
            // click dropped a selection.
            if(lastSelectedCount!=0){
                lastSelectedCount=0;
                post(() -> {
                    recyclerView.getAdapter().notifyDataSetChanged();
                });
            }
        }
    }

    /**
     * Builds the single root node, the adapter and the click wiring once, then reuses them until
     * adapterWrapper is reset. Folder clicks clear the selection before onFolderClick. File clicks
     * enable Select and toggle the path through selectPath. The menu icon and a long press open
     * the same popup.
     */
    public FileTreeAdapterWrapper getAdapterWrapper() {
        if (adapterWrapper != null) {
            return adapterWrapper;
        }
        rootNodes = new ArrayList<>();
        rootNodes.add(newFolderNode(root));
        currentFolderNode=rootNodes.get(0);
        adapterWrapper = new FileTreeAdapterWrapper(rootNodes, new FolderNodeBinder(this), new FileNodeBinder(this));
        adapterWrapper.adapter.currentFolderNode=currentFolderNode;

        //Add Clicklisteners and LongClickListeners
        adapterWrapper.folderBinder.addClickListener((folder, treeNode) -> {
            lastSelectedCount = selectedFiles.size();
            selectedFiles.clear();
            onFolderClick(folder, treeNode);
        });

        adapterWrapper.fileBinder.addClickListener((file, treeNode) -> {
            String path = NodeUtils.getPath(treeNode);
            findViewById(R.id.btnSelectFm).setEnabled(true);
            selectPath(path);
        });

        adapterWrapper.folderBinder.addMenuClickListener((folder, treeNode) -> createDirectoryMenu(folder, treeNode).show());

        adapterWrapper.folderBinder.addLongClickListener((holder, node) -> createDirectoryMenu(holder, node).show());

        adapterWrapper.fileBinder.addMenuClickListener((file, treeNode) -> createFileMenu(file, treeNode).show());

        adapterWrapper.fileBinder.addLongClickListener((file, treeNode) -> createFileMenu(file, treeNode).show());

        // After the first layout pass, clicks the root row's name to load its first level, then
        // opens goToDir 100 ms later. If row 0 is not bound yet, the resulting
        // NullPointerException is swallowed and neither step happens.
        recyclerView.post(() -> {
                try {
                recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name).callOnClick();
                if(goToDir!=null) recyclerView.postDelayed(() -> goToPath(goToDir),100);
                } catch (Exception ex){}
        });

        adapterWrapper.adapter.setFileBrowser(this);
        return adapterWrapper;
    }

    protected void collapseBrotherNode(TreeNode currentNode) { getAdapterWrapper().adapter.collapseBrotherNode(currentNode); }

    protected void collapseNode(TreeNode currentNode) { getAdapterWrapper().adapter.collapseNode(currentNode); }

    protected void expandNode(TreeNode currentNode) { getAdapterWrapper().adapter.expandNode(currentNode); }

    /**
     * Moves the cursor to one before the end. For example, '/r/a' (4 characters) puts it at index
     * 3, which keeps the end of a long path near the view.
     */
    protected void showCurrentFolderPath(TreeNode currentNode) {
        //show selected folders path in label
        EditText label = findViewById(R.id.lblSelectedFolderFm);
        label.setText(NodeUtils.getPath(currentNode));
        label.setSelection(label.length() - 1);
    }

    /**
     * Built-in items: New folder and New file always appear. Rename and Delete appear unless the
     * path is undeletable or the node is the root. Copy appears when the clipboard is enabled and
     * the node is not the root. Select all appears in OPENMULTIFILE.
     */
    public PopupMenu createDirectoryMenu(FolderViewHolder folder, TreeNode currentNode) {
        PopupMenu popupMenu = new PopupMenu(getContext(), folder.tvName);
        if(customFolderMenu!=null && onCustomFolderMenu!=null){
            for(String custom : customFolderMenu)
                popupMenu.getMenu().add(custom);
            // Custom titles replace every built-in item, and clicks do not go through the title
            // matching below.
            popupMenu.setOnMenuItemClickListener((item -> {
                onCustomFolderMenu.onClick(item,folder,currentNode);
                return true;
            }));
        } else {
            popupMenu.getMenu().add(newFolderText);
            popupMenu.getMenu().add(newFileText);
            if (!containsAny(undeletablePaths, NodeUtils.getPath(currentNode)) && !rootNodes.contains(currentNode)) {
                popupMenu.getMenu().add(renameText);
                popupMenu.getMenu().add(deleteFolderText);
            }
            if(enableClipboard && !rootNodes.contains(currentNode)) { popupMenu.getMenu().add(copyToClipboardText); }
            if(fileBrowserMode==FILE_BROWSER_MODE_OPENMULTIFILE){	popupMenu.getMenu().add(selectAllFilesInDirText); }
            popupMenu.setOnMenuItemClickListener((item -> {
                if (item.getTitle().equals(deleteFolderText)) {
                    deleteDialog(NodeUtils.getPath(currentNode), true);
                } else if (item.getTitle().equals(newFolderText)) {
                    newFolderDialog(NodeUtils.getPath(currentNode));
                } else if (item.getTitle().equals(newFileText)) {
                    newFileDialog(NodeUtils.getPath(currentNode),null);
                } else if (item.getTitle().equals(copyToClipboardText)){
                    setInternalClipboard(NodeUtils.getPath(currentNode), currentNode);
                } else if (item.getTitle().equals(selectAllFilesInDirText)){
                    // Selecting everything under this folder also ends browsing at once with
                    // RESULT_OK.
                    openAllFilesInDirRecursevely(NodeUtils.getPath(currentNode));
                } else if (item.getTitle().equals(renameText)){
                    renameDialog(NodeUtils.getPath(currentNode), true);
                } else {
                    if(additionalFolderMenuClickListener!=null) additionalFolderMenuClickListener.onMenuItemClick(item,currentNode);
                }
                return true;
            }));
        }
        return popupMenu;
    }

    /**
     * Rename and Delete are hidden only for undeletable paths. A file node is never the root, so
     * no root check is needed.
     */
    public PopupMenu createFileMenu(FileViewHolder file, TreeNode currentNode) {
        PopupMenu popupMenu = new PopupMenu(getContext(), file.tvName);
        if(customFileMenu!=null && onCustomFileMenu!=null){
            for(String custom : customFileMenu)
                popupMenu.getMenu().add(custom);
            popupMenu.setOnMenuItemClickListener((item -> {
                onCustomFileMenu.onClick(item,file,currentNode);
                return true;
            }));
        }
        else {
            if (!containsAny(undeletablePaths, NodeUtils.getPath(currentNode))) {
                popupMenu.getMenu().add(renameText);
                popupMenu.getMenu().add(deleteFileText);
            }
            if(enableClipboard) { popupMenu.getMenu().add(copyToClipboardText); }
            if(fileBrowserMode==FILE_BROWSER_MODE_OPENMULTIFILE){ popupMenu.getMenu().add(selectAllFilesInDirText); }
            popupMenu.setOnMenuItemClickListener((item -> {
                if (item.getTitle().equals(deleteFileText)) {
                    deleteDialog(NodeUtils.getPath(currentNode), false);
                } else if (item.getTitle().equals(newFileText)) {
                    newFileDialog(NodeUtils.getPath(currentNode),null);
                } else if (item.getTitle().equals(copyToClipboardText)){
                    // With a selection, all selected paths go to the multi-file clipboard instead
                    // of this one file, even if this file is not among them. clipboardFiles is
                    // cleared first because setInternalClipboard(List) appends to it.
                    if(selectedFiles.size() != 0) { clipboardFiles.clear(); setInternalClipboard(selectedFiles); }
                    else { setInternalClipboard(NodeUtils.getPath(currentNode), currentNode); }
                } else if (item.getTitle().equals(selectAllFilesInDirText)){
                    openAllFilesInDirRecursevely(NodeUtils.getPath(currentNode));
                } else if (item.getTitle().equals(renameText)){
                    renameDialog(NodeUtils.getPath(currentNode), false);
                } else {
                    if(additionalFileMenuClickListener!=null) additionalFileMenuClickListener.onMenuItemClick(item,currentNode);
                }
            return true;
            }));
        }
        return popupMenu;
    }

    /**
     * Walks the whole subtree depth first on the calling thread and appends the absolute path of
     * every file that passes the extension whitelist. Hidden-name filtering and whiteListedPaths
     * do not apply here. Folders whose listFiles returns null are skipped.
     */
    public void getAllFilesInDirectory(String directoryPath, ArrayList<String> selectedFiles) {
        // Get the list of files in the directory
        File directory = new File(directoryPath);
        File[] files = directory.listFiles();
        if (files == null) { return; }

        // Add the files with a whitelisted extension to the list
        for (File file : files) {
            if (file.isFile()) {
                if(this.extensionsIsWhitelisted(file.getAbsolutePath())){ selectedFiles.add(file.getAbsolutePath()); }
            } else if (file.isDirectory()) {
                // Recursively process the subdirectory
                getAllFilesInDirectory(file.getAbsolutePath(), selectedFiles);
            }
        }
    }

        /**
         * Adds to the current selection instead of replacing it, then reports RESULT_OK at once,
         * so the caller gets every matching file plus anything already selected.
         */
        public void openAllFilesInDirRecursevely(String path) {
        getAllFilesInDirectory(path,selectedFiles);
        exit(RESULT_OK);
    }

    /**
     Deletes a folder or a file.
     */

    public void deleteFolder(String path) throws IOException { org.apache.commons.io.FileUtils.deleteDirectory(new File(path)); }

    /**
     * File.delete reports failure only as false, for example for a missing file or a non-empty
     * folder. It is turned into an IOException here so callers can show the message.
     */
    public void deleteFile(String path) throws IOException { if (!new File(path).delete()) throw new IOException("Could not delete \'"+path+"\'"); }

    /**
     Copies a file, overwriting the target. An exception is thrown if the source is a directory.
     */

    public void copyFile(String source, String destination) throws IOException {
        // Opening the destination would truncate a source that is the same file.
        if (new File(source).getCanonicalFile().equals(new File(destination).getCanonicalFile())) throw new IOException("\'"+destination+"\' "+alreadyExistsText);
        // try-with-resources closes both streams even if a read or write fails. The target is
        // opened with append set to false, so an existing file is truncated and overwritten.
        try (FileInputStream fis = new FileInputStream(source); FileOutputStream fos = new FileOutputStream(destination, false)) {
            byte[] data = new byte[16 * 1024]; //16 kb buffer
            int length;
            // At end of stream read returns -1, and with a non-empty buffer it does not return 0,
            // so the loop ends only at end of file.
            while ((length = fis.read(data, 0, data.length)) > 0)
                fos.write(data, 0, length);
        }
    }

    /**
     Copies a folder recursively. If the target folder already exists, no exception is thrown.
     */

    public void copyFolder(String source, String target) throws IOException {
        // Recreates the source's layout under target and overwrites same-named files through
        // copyFile. Each child's relative part is cut from its absolute path by source's length,
        // so source must be absolute in the same form getAbsolutePath gives. For example, source
        // /r/a and child /r/a/x.txt give '/x.txt', and joinWith gives target + '//x.txt', which
        // File normalises.
        File destinationFolder = new File(target);
        if (!destinationFolder.exists()) destinationFolder.mkdirs();
        File[] files = new File(source).listFiles();
        if(files==null){ return; }
        for (File file : files) {
            String oldPath = file.getAbsolutePath();
            String newPath = StringUtils.joinWith("/", target, oldPath.substring(source.length()));
            if (file.isDirectory()) copyFolder(oldPath, newPath);
            else copyFile(oldPath, newPath);
        }
    }

    /**
     * A dotless target gets the default extension, as in createFile. A leading slash is added when
     * missing because renameDialog rebuilds paths without one: 'r/a/y.txt' becomes '/r/a/y.txt'.
     */
    public void moveFile(String from, String to) throws IOException {
        if(defaultFileExtensionIfNoneIsSpecified!=null && !to.contains(".")) { to += "." + last(StringUtils.split(defaultFileExtensionIfNoneIsSpecified, '.')); }
        to=!to.startsWith("/") ? "/"+to : to;
        File file = new File(from);
        File target = new File(to);
        // renameTo would replace an existing target, and reports a refused move only as false.
        if (target.exists()) throw new IOException("\'"+to+"\' "+alreadyExistsText);
        if (!file.renameTo(target)) throw new IOException("Could not move \'"+from+"\' to \'"+to+"\'");
    }

    /**
     Move a folder. If from does not exist or the target already exists, an exception is thrown.
     */

    public void moveFolder(String from, String to) throws IOException {
        // A leading slash is added for the same reason as in moveFile. Commons IO moveDirectory
        // tries a rename first and falls back to copying and then deleting the source.
        to=!to.startsWith("/") ? "/"+to : to;
        File file = new File(from);
        File target = new File(to);
        org.apache.commons.io.FileUtils.moveDirectory(file,target);
    }

    /**
     * Returns false after a toast when the file exists or createNewFile throws. The toasts need a
     * Looper thread, and every caller here runs on the UI thread from a click handler.
     */
    public boolean createFile(String path){
        if (defaultFileExtensionIfNoneIsSpecified!=null && !path.contains(".")) { path+="."+last(StringUtils.split(defaultFileExtensionIfNoneIsSpecified,'.')); }
        path=!path.startsWith("/") ? "/"+path : path;
        File file=new File(path);
        if(!file.exists()) {
            try { return file.createNewFile(); } catch (IOException e) { Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show(); return false; }
        }
        else {
            Toast.makeText(getContext(), "\'"+path+"\' "+alreadyExistsText, Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Uses mkdir, so the parent must already exist. A false from mkdir comes without a toast.
     */
    public boolean createFolder(String path){
        path=!path.startsWith("/") ? "/"+path : path;
        File folder=new File(path);
        if(!folder.exists()){
            return folder.mkdir();
        }
        else {
            Toast.makeText(getContext(), "\'"+path+"\' "+alreadyExistsText, Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * A null or empty path hides the clipboard bar. Paste is disabled when the current folder is
     * the copied folder or lies inside it, or when a copied file lies in the current folder or below.
     */
    public void setInternalClipboard(String fullPath, TreeNode node){
        clipboard=fullPath;
        clipboardNode=node;
        if(clipboard==null || clipboard.isEmpty()) hideClipboard();
        else {
            ((TextView)findViewById(R.id.lblPasteItemFm)).setText(NodeUtils.getNodeDisplay(node));
            showClipboard();
            // For a file the test is a plain prefix check. File /r/a/x.txt disables Paste when the
            // current folder is /r/a or /r, and enables it for /r/b.
            if(NodeUtils.isFolder(clipboardNode) ? (NodeUtils.getPath(currentFolderNode) + "/").startsWith(NodeUtils.getPath(clipboardNode) + "/") : NodeUtils.getPath(clipboardNode).startsWith(NodeUtils.getPath(currentFolderNode)))
                findViewById(R.id.btnPasteFm).setEnabled(false);
            else findViewById(R.id.btnPasteFm).setEnabled(true);
        }
    }

    /**
     * Appends to clipboardFiles without clearing it, so callers clear it first. clipboardNode
     * becomes the first item's node and drives the Paste check. The bar shows a count such as '3
     * files', and the clipboard string is left unchanged.
     */
    public void setInternalClipboard(List<String> items){
        if(items==null || items.isEmpty()) { hideClipboard(); }
        else {
            clipboardNode=getNode(items.get(0));
            String display=items.size()+" files";
            ((TextView)findViewById(R.id.lblPasteItemFm)).setText(display);
            showClipboard();
            if(NodeUtils.isFolder(clipboardNode) ? (NodeUtils.getPath(currentFolderNode) + "/").startsWith(NodeUtils.getPath(clipboardNode) + "/") : NodeUtils.getPath(clipboardNode).startsWith(NodeUtils.getPath(currentFolderNode)))
                findViewById(R.id.btnPasteFm).setEnabled(false);
            else findViewById(R.id.btnPasteFm).setEnabled(true);
            for (String s : items){
                clipboardFiles.add(s);
            }
        }
    }

    public TreeNode getInternalClipboardNode(){ return clipboardNode; }

    public String getInternalClipboard(){ return clipboard; }

    /**
     * The clipboard bar takes the selector's place in the shared bottom bar. Cut mode is reset to
     * copy each time the bar opens.
     */
    public void showClipboard(){
        findViewById(R.id.linFileTreeClipboardAndSelector).setVisibility(VISIBLE);
        ((RelativeLayout.LayoutParams) findViewById(R.id.linFileTreeViewContainer).getLayoutParams()).setMargins(0, (int)spToPixels(15), 0, (int)dpToPixels(getDpDimen(R.dimen.abc_action_button_min_height_material)));
        findViewById(R.id.linClipboardFm).setVisibility(VISIBLE);
        findViewById(R.id.linSelectorFm).setVisibility(GONE);
        ((CheckBox)findViewById(R.id.chkCutModeFm)).setChecked(false);
    }

    /**
     * The bottom gap is removed along with the whole bar. The selector row is made visible again
     * for the next time the bar shows.
     */
    public void hideClipboard(){
        findViewById(R.id.linFileTreeClipboardAndSelector).setVisibility(View.GONE);
        ((RelativeLayout.LayoutParams) findViewById(R.id.linFileTreeViewContainer).getLayoutParams()).setMargins(0, (int)spToPixels(15), 0, 0);
        findViewById(R.id.linClipboardFm).setVisibility(GONE);
        if(fileBrowserMode!=FILE_BROWSER_MODE_NONE) findViewById(R.id.linSelectorFm).setVisibility(VISIBLE);
    }

    /**
     * Returns the current extension with its dot, for example '/r/x.tar.gz' gives '.gz'. A path
     * without a dot gives the configured default.
     */
    private String getDefaultExtension(String path){
        if(!path.contains("."))
            return defaultFileExtensionIfNoneIsSpecified;
        return "."+last(path.split("\\."));
    }

    public void renameDialog(String path, boolean isFolder) { renameDialog(path, isFolder, null); }

    /**
     * On Yes the disk entry is renamed first, then the node, and then event 3 (folder) or 2 (file)
     * is raised with the old and new paths. Any failure becomes a toast and leaves the node
     * unchanged. onDismiss gets the rebuilt path whenever Yes was pressed, and null on cancel.
     */
    public void renameDialog(String path, boolean isFolder, StringCallbackRunnable onDismiss) {
        final EditText txtName = new EditText(getContext());
        String nodeName = last(StringUtils.split(path.replace('\\','/'),'/'));
        txtName.setText(nodeName);
        txtName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // Preselects the base name: all of a folder name, or a file name up to its last dot, so
        // 'x.txt' selects 'x'. For a dotless file name lastIndexOf gives -1, the call throws, and
        // the fallback selects all but the last character.
        txtName.post(() -> {try {txtName.setSelection(0, isFolder ? nodeName.length() : nodeName.lastIndexOf('.'));}catch (Exception ex){if(nodeName!=null) txtName.setSelection(0,nodeName.length()-1);}});
        final String[] newName = {null};
        newDialog(renameText).setView(txtName).setPositiveButton(yesText, (dialog, whichButton) -> {
            try {
                // StringUtils.split drops the empty segment before the leading slash, so the
                // rebuilt path has none. moveFile and moveFolder add it back.
                String[] parts=StringUtils.split(path,'/');
                String[] beforeName=ArrayUtils.remove(parts,parts.length-1);
                String newParsedName=txtName.getText().toString().trim();
                // A file renamed without a dot keeps its old extension, so 'x.txt' renamed to 'y'
                // becomes 'y.txt'.
                if(!isFolder && !newParsedName.contains(".")) newParsedName+=getDefaultExtension(path);
                newName[0] =StringUtils.join(ArrayUtils.add(beforeName,newParsedName),'/');
                if(isFolder) moveFolder(path, newName[0]);
                else moveFile(path, newName[0]);
                // The node is looked up by its old path, which still matches the unchanged tree at
                // this point.
                renameNode(getNode(path),newParsedName);
                raiseFileSystemChangeEvent(path,newName[0],isFolder? 3 :2);
            } catch (Exception e){
              Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }).setNeutralButton(cancelText,(dialog,which) -> { })
        .setOnDismissListener(dialogInterface -> { this.post(() -> hideKeyboard(this)); if (onDismiss != null) onDismiss.run(newName[0]); }).show();
         showKeyboard(txtName);
    }

    public void deleteDialog(String path, boolean isFolder){ deleteDialog(path, isFolder, null); }

    /**
     * Deletion runs on a worker thread behind a progress dialog that cannot be cancelled. On
     * success the node is removed on the UI thread, and event 5 (folder) or 4 (file) is raised
     * from the worker thread. onDismiss runs when the confirm dialog closes and does not wait for
     * the worker.
     */
    public void deleteDialog(String path, boolean isFolder, Runnable onDismiss) {
        newDialog(deleteText+"?").setMessage(deleteText+" \'"+path+"\'?").setPositiveButton(yesText,(dialog,which) -> {
            try {
                showIndefiniteProgressDialog("Deleting '" + path + "'");
                new Thread(() -> {
                    try {
                        if (isFolder)
                            deleteFolder(path);
                        else
                            deleteFile(path);
                        post(() -> {
                            removeNode(getNode(path));
                            hideProgressDialog();
                        });
                        raiseFileSystemChangeEvent(path, null, isFolder ? 5 : 4);
                    } catch (Exception e) {
                        post(() -> {
                            hideProgressDialog();
                            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        });
                    }
                }).start();
            } catch (Exception e){
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }).setNeutralButton(cancelText,(dialog,which) -> { })
        .setOnDismissListener(dialogInterface -> { this.hideKeyboard(this); if(onDismiss != null) onDismiss.run(); }).show();
    }

    public void newFolderDialog(String parentPath) { newFolderDialog(parentPath,null); }

    /**
     * On success a folder node is added under the parent's node and event 1 is raised with a null
     * old path. An empty name gives parentPath + '/', which names the existing parent, so
     * createFolder reports that it already exists. onDismiss gets the attempted path, or null on
     * cancel.
     */
    public void newFolderDialog(String parentPath, StringCallbackRunnable onDismiss) {
        final EditText txtName = new EditText(getContext());
        txtName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        final String[] newName = {null};
        newDialog(newFolderText).setView(txtName).setPositiveButton(newFolderText, (dialog, whichButton) -> {
            String folderName=txtName.getText().toString().trim();
            newName[0]=parentPath+"/"+folderName;
            if(createFolder(newName[0])){
                addNode(getNode(parentPath), folderName, true);
                raiseFileSystemChangeEvent(null,parentPath+"/"+folderName,1);
            }
        }).setNeutralButton(cancelText,(dialog,which) -> { })
        .setOnDismissListener(dialogInterface -> { this.post(() -> hideKeyboard(this)); if (onDismiss != null) onDismiss.run(newName[0]); }).show();
        showKeyboard(txtName);
    }

    /**Dialog
     * @param initialName If not null or empty, this name is set as the initial text
     */
    public void newFileDialog(String parentPath, String initialName) {
        newFileDialog(parentPath,initialName,null);
    }

    /**
     * Builds a scrollable form: the name label and field, then the checked type's extra fields,
     * then one radio button per FileCreationInfo.
     */
    public void newFileDialog(String parentPath, String initialName,StringCallbackRunnable onDismiss){
        LinearLayout linView = new LinearLayout(getContext());
        LinearLayout linAdditionalFields = new LinearLayout(getContext());
        linView.setOrientation(LinearLayout.VERTICAL);
        linAdditionalFields.setOrientation(LinearLayout.VERTICAL);

        ScrollView sw = new ScrollView(getContext());
        sw.addView(linView);

        final TextView lblName = new TextView(getContext());
        lblName.setText(nameText);
        final EditText txtName = new EditText(getContext());
        linView.addView(lblName); linView.addView(txtName);

        RadioGroup rg = getCustomFileExtensionRadios();

        linView.addView(linAdditionalFields);
        linView.addView(rg);
        if(rg.getChildCount()!=0) {
            // Only the checked entry's extra view is shown. That view is detached from its old
            // parent first, because a View can have only one parent and the same object is reused
            // each time the dialog opens. A view with no parent makes getParent return null, and
            // that exception is ignored.
            rg.setOnCheckedChangeListener((radioGroup, id) -> {
                linAdditionalFields.removeAllViews(); //Clear all additional views
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
                    if (rb.isChecked()) {
                        View addFields = newFileTextAndExtensionsCollection.get(i).getAdditionalCustomFields();
                        if(addFields!=null) {
                            try {
                                ((ViewGroup) addFields.getParent()).removeView(addFields);
                            } catch (Exception e) { }
                            linAdditionalFields.addView(addFields, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                        }
                        break;
                    }
                }
            });
            // The first entry whose getSelected is true is checked, or else the first radio.
            // rg.check already fires the listener set above. The else branch then detaches the
            // same extra view and adds it again, so it ends up shown once.
            int index = -1;
            for (int i = 0; i < newFileTextAndExtensionsCollection.size(); i++) {
                if (newFileTextAndExtensionsCollection.get(i).getSelected()) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                rg.check(rg.getChildAt(0).getId());
            } else {
                rg.check(rg.getChildAt(index).getId());
                View addFields = newFileTextAndExtensionsCollection.get(index).getAdditionalCustomFields();
                if(addFields!=null) {
                    try {
                        ((ViewGroup) addFields.getParent()).removeView(addFields);
                    } catch (Exception e) { }
                    linAdditionalFields.addView(addFields, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
            }
        }

        txtName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        if(initialName!=null && !initialName.isEmpty()) {
            txtName.setText(initialName);
            txtName.setSelection(0);
        }
        final String[] result = {null};
        // With radios, the checked entry's extension is appended unless the name already ends with
        // it, so 'notes' with '.md' gives 'notes.md'. The entry's callback gets the path only when
        // createFile succeeds, and this branch raises no change event.
        newDialog(newFileText).setView(sw).setPositiveButton(newFileText, (dialog, whichButton) ->{
            String baseName=txtName.getText().toString().trim();
            String selectedExt;
            if(rg.getChildCount() != 0) {
                int selected = 0;
                for (int i = 0; i < rg.getChildCount(); i++)
                    if (((RadioButton) rg.getChildAt(i)).isChecked()) {
                        selected = i;
                        break;
                    }
                    FileCreationInfo creationInfo = newFileTextAndExtensionsCollection.get(selected);
                    selectedExt=creationInfo.getExtension();
                    if(!baseName.endsWith(selectedExt)) baseName+=selectedExt;
                    result[0] = parentPath+"/" + baseName;
                    if(createFile(result[0])){
                        addNode(getNode(parentPath), baseName, false);
                        if(creationInfo.getCallback()!=null) creationInfo.getCallback().run(result[0]);
                    }
                // The new file is selected only when nothing is selected yet and the mode picks
                // files. The selection happens 65 ms later, after addNode has posted its refresh.
                if (selectedFiles.size() == 0 && (fileBrowserMode == FILE_BROWSER_MODE_OPENFILE || fileBrowserMode == FILE_BROWSER_MODE_OPENMULTIFILE || fileBrowserMode == FILE_BROWSER_MODE_SAVEFILE)) { //Select file
                    String finalBaseName = baseName;
                    recyclerView.postDelayed(() -> selectPath(parentPath + "/" + finalBaseName), 65);
                }
            } else {
                // Without radios, the default extension is appended exactly as given when the name
                // has no dot, and event 0 is raised with the new path.
                if(defaultFileExtensionIfNoneIsSpecified!=null && !baseName.contains(".")) baseName+=defaultFileExtensionIfNoneIsSpecified;
                result[0] = parentPath + "/" + baseName;
                if(createFile(result[0])) { addNode(getNode(parentPath), baseName, false); }
                if (selectedFiles.size() == 0 && (fileBrowserMode == FILE_BROWSER_MODE_OPENFILE || fileBrowserMode == FILE_BROWSER_MODE_OPENMULTIFILE || fileBrowserMode == FILE_BROWSER_MODE_SAVEFILE)) { //Select file
                    String finalBaseName = baseName;
                    recyclerView.postDelayed(() -> selectPath(parentPath + "/" + finalBaseName), 65);
                }
                raiseFileSystemChangeEvent(null,parentPath+"/"+baseName,0);
            }
        }).setNeutralButton(cancelText,(dialog,which) -> { }).setOnDismissListener(dialogInterface -> {
            this.post(() -> hideKeyboard(this));
            if(onDismiss!=null) onDismiss.run(result[0]); }).show();
        showKeyboard(txtName);
    }

    /**
     * The radios get no explicit ids. RadioGroup generates ids for children added without one, and
     * rg.check in newFileDialog relies on those ids.
     */
    private RadioGroup getCustomFileExtensionRadios() {
        RadioGroup rg = new RadioGroup(getContext());
        rg.setOrientation(RadioGroup.VERTICAL);
        for(FileCreationInfo info : newFileTextAndExtensionsCollection){
            RadioButton rb = new RadioButton(getContext());
            rb.setText(info.getText());
            rg.addView(rb);
        }
        return rg;
    }

    /**
     * The dialog cannot be cancelled, so every exit path of the work it covers must call
     * hideProgressDialog.
     */
    public void showIndefiniteProgressDialog(String text){
        AlertDialog.Builder dialog = newDialog(text);
        dialog.setCancelable(false);
        ProgressBar progress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progress.setIndeterminate(true);
        dialog.setView(progress);
        progressDialog=dialog.create();
        progressDialog.show();
    }

    /**
     * Any exception from dismiss is ignored.
     */
    public void hideProgressDialog(){ if(progressDialog != null){ try{ progressDialog.dismiss(); } catch (Exception e) {} } }

    public AlertDialog.Builder newDialog(String title) { return new AlertDialog.Builder(getContext()).setTitle(title); }

    /**
     * Returns names, newest first by modification time. A folder that is missing or unreadable,
     * where listFiles returns null, gives an empty array.
     */
    public String[] getFilesOnly(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles(pathname -> pathname.isFile());
        if (files == null || files.length == 0) { return new String[0]; }
        Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        return convertFromFilesArrayToName(files);
    }

    public String[] getFoldersOnly(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles(pathname -> pathname.isDirectory());
        if (files == null || files.length == 0) { return new String[0]; }
        Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        return convertFromFilesArrayToName(files);
    }

    /**
     * Backslashes are treated as separators, so 'a\b\x.txt' gives 'x.txt'.
     */
    public String[] convertFromFilesArrayToName(String[] files) {
        String[] fileNames = new String[files.length];
        for (int i = 0; i < files.length; i++) { fileNames[i] = last(StringUtils.split(files[i].replace('\\','/'),'/')); }
        return fileNames;
    }

    public String[] convertFromFilesArrayToName(File[] files) {
        String[] fileNames = new String[files.length];
        for (int i = 0; i < files.length; i++) { fileNames[i] = files[i].getName(); }
        return fileNames;
    }

    public void notifyDataSetChanged() {
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Adds children for disk entries not yet present by name: folders first, then files unless
     * showFoldersOnly is set, each group newest first. Names starting with a dot are skipped
     * unless showHidden is set. Existing children are never removed.
     */
    public void addEntriesToNode(TreeNode node, String path) {
        String[] allFiles = getFilesOnly(path);
        String[] allFolders = getFoldersOnly(path);
        if (allFolders != null) {
            for (String name : allFolders) {
                if (pathIsWhitelisted(name) && (showHidden || !name.startsWith("."))) {
                    if (!NodeUtils.containsName(node.getChildList(), name)) {
                        node.addChild(newFolderNode(name));
                    }
                }
            }
        }
        if(!showFoldersOnly) {
            if (allFiles != null) {
                for (String name : allFiles) {
                    if ((pathIsWhitelisted(name) || extensionsIsWhitelisted(name)) && (showHidden || !name.startsWith("."))) {
                        if (!NodeUtils.containsName(node.getChildList(), name)) {
                            node.addChild(newFileNode(name));
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null for a null or empty array.
     */
    public String last(String[] arr){
        if(arr == null || arr.length == 0) return null;
        return arr[arr.length-1];
    }

    /**
     * count must not exceed arr.length; a larger count throws ArrayIndexOutOfBoundsException.
     */
    public String[] takeFirst(String[] arr,int count){
       String[] result=new String[count];
       for (int i = 0; i < count; i++) {
           result[i] = arr[i];
       }
       return result;
    }

    /**
     * Splits at the occurrences of root and keeps the part after the first one. For example, root
     * '/r' and path '/r/a/b' give '/a/b', so the result is ['/r', 'a', 'b']. A path that does not
     * contain root gives a one-element split, and index 1 throws.
     */
    public String[] splitPathIntoParts(String path){
        if(path.equals(root)) return new String[]{ root };
        String sub = StringUtils.splitByWholeSeparatorPreserveAllTokens(path,root)[1];
        return ArrayUtils.insert(0,StringUtils.split(sub, '/'),root);
    }

    //Path must contain the root dir
    public void goToPath(String path) {
        try {
            path = !path.startsWith("/") ? "/" + path : path;
            String[] parts = splitPathIntoParts(path);
            /*
             Expand every ancestor, e.g: Path = /his/personal/pending, Result: /his, /his/personal, /his/personal/pending
             */
            ArrayList<String> subParts = new ArrayList<>();
            // Each prefix's node is loaded and expanded before the loop moves on, so the next,
            // longer prefix is already in the tree when getNode looks it up.
            for (int i = 0; i < parts.length; i++) {
                subParts.add(parts[i]);
                String subPath = StringUtils.join(subParts,'/');
                TreeNode curNode=getNode(subPath);
                if (curNode != null) {
                    if(!curNode.isExpand()){
                        addEntriesToNode(curNode,subPath); // adds the children of the current node
                        expandNode(curNode);
                    }
                }
            }
            final String gPath= StringUtils.join(subParts,'/');
            final TreeNode finalCurrentNode=getNode(gPath);
            notifyDataSetChanged(); //Update Adapter
            // A path that never resolves leaves the current folder unchanged. Any exception in
            // this method is swallowed.
            if(finalCurrentNode == null) return;
            recyclerView.post(() -> {
                currentFolderNode = finalCurrentNode; //Make current folder the last expanded node
                showCurrentFolderPath(finalCurrentNode); //Show path of current Folder Node
            });
        } catch(Exception ex){}
    }

    /**
     * Toggles the path: a second call with the same path removes it. In OPENFILE and SAVEFILE the
     * list is cleared first, so the path is always added again. In save mode the label is the
     * filename field, so setting its text also runs the watcher that enables Select.
     */
    public void selectPath(String path){
        try {
            // Its parent becomes the current folder. A path outside the loaded tree gives null,
            // and the exception raised further down is swallowed.
            TreeNode fileNode = getNode(path);
            if(fileBrowserMode==FILE_BROWSER_MODE_OPENFILE || fileBrowserMode==FILE_BROWSER_MODE_SAVEFILE){ selectedFiles.clear(); }
            TextView label = findViewById(R.id.lblSelectedFm);
            if (containsAny(selectedFiles, path)) {
                selectedFiles.remove(path);
                currentFileNode = null;
                currentFolderNode = fileNode.getParent();
                label.setText(getSelectedFileNames());
                //Refresh viewAdapter
                recyclerView.getAdapter().notifyDataSetChanged(); //Update Adapter
            } else {
                selectedFiles.add(path);
                label.setEnabled(true);
                label.setText(getSelectedFileNames());
                currentFileNode = fileNode;
                currentFolderNode = fileNode.getParent();
                showCurrentFolderPath(currentFolderNode);
                recyclerView.getAdapter().notifyDataSetChanged(); //Update Adapter
            }
        } catch (Exception ex){}
    }

    /**
     * Joins bare names with commas, so ['/r/a.txt', '/r/b.txt'] gives 'a.txt, b.txt'.
     */
    private String getSelectedFileNames(){
        StringBuilder sb=new StringBuilder();
        for(int i=0;i<selectedFiles.size();i++) {
            sb.append(last(selectedFiles.get(i).split("/")));
            if(i<selectedFiles.size()-1 && selectedFiles.size()>1) sb.append(", ");
        }
        return sb.toString();
    }

    /**
     * Searches the loaded nodes breadth first, comparing full paths without regard to case, and
     * returns the first match or null. The contents of folders that were never loaded cannot be
     * found.
     */
    public TreeNode getNode(String path) {
        //start with first root node
        ArrayList<TreeNode> queue = new ArrayList<>();
        queue.add(rootNodes.get(0));
        for (int i = 0; i < queue.size(); i++) {
            if(path.equalsIgnoreCase(NodeUtils.getPath(queue.get(i)))) return queue.get(i);
            TreeNode currentAddNode = queue.get(i);
            for (int j = 0; j < currentAddNode.getChildList().size(); j++) {
                queue.add((TreeNode) currentAddNode.getChildList().get(j));
            }
        }
        return null;
    }

    /**
     * Any exception, for example from a null node, is swallowed.
     */
    public final void removeNode(TreeNode node) {
        try{
        TreeViewAdapter adapter= getAdapterWrapper().adapter;
        adapter.displayNodes.remove(node);
        node.getParent().getChildList().remove(node);
        adapter.notifyDataSetChanged();
        } catch(Exception ex){} //Update Adapter
    }

    /**
     * Changes only the in-memory name and display text. The caller renames the entry on disk
     * first.
     */
    public final void renameNode(TreeNode node, String newName,String newDisplay) {
        ((NameLayoutType)node.getContent()).name=newName;
        ((NameLayoutType)node.getContent()).display=newDisplay;
        getAdapterWrapper().adapter.notifyDataSetChanged();//Refresh viewAdapter
    }

    public final void renameNode(TreeNode node, String newName) { renameNode(node,newName,newName); }
    /**
     * Prepends the new child among the parent's folders or files. The parent is then collapsed and
     * expanded again on two successive posts so the adapter rebuilds its visible rows; a collapsed
     * parent is only expanded.
     */
    public final void addNode(TreeNode parentNode, String name, boolean folder) {
        if(folder) parentNode.prependFolderChild(newFolderNode(name));
        else parentNode.prependFileChild(newFileNode(name));
        getAdapterWrapper().adapter.notifyDataSetChanged();
        recyclerView.post(() -> {
            if(parentNode.isExpand()) getAdapterWrapper().adapter.collapseNode(parentNode);
            recyclerView.post(() -> {
                getAdapterWrapper().adapter.expandNode(parentNode);
            });
        });
    }

    public RecyclerView getRecyclerView() { return recyclerView; }

    public boolean pathIsSelected(String path){ return containsAny(selectedFiles,path); }

    /**
     * In OPENFOLDER this returns the current folder, or root before any folder is current.
     * Otherwise it returns the most recently added selection, or an empty string.
     */
    public String getLastSelectedPath(){
        if(fileBrowserMode == FILE_BROWSER_MODE_OPENFOLDER) return currentFolderNode==null? root : NodeUtils.getPath(currentFolderNode);
        return selectedFiles.size()==0? "" : selectedFiles.get(selectedFiles.size()-1);
    }

    //Retrieves the current folder
    public String getCurrentFolder() { return currentFolderNode==null? root : NodeUtils.getPath(currentFolderNode); }

    /**
     * A name without a dot is compared whole, so 'Makefile' must match the end of an entry.
     */
    public boolean extensionsIsWhitelisted(String path){
        if(whiteListedExtensions==null || whiteListedExtensions.size() == 0) return true;
        return this.anyEndsWith(whiteListedExtensions,last(StringUtils.split(path,'.')));
    }

    public boolean pathIsWhitelisted(String path){
        if(whiteListedPaths==null || whiteListedPaths.size() == 0) return true;
        return this.containsIgnoreCase(whiteListedPaths,path);
    }

    public boolean containsIgnoreCase(List<String> list, String compareWith){
        if (list == null) return false;
        for (String s : list) {
            if (s.equalsIgnoreCase(compareWith)) return true;
        }
        return false;
    }

    /**
     * Uses the elements' equals, so the elements must not be null; compareWith may be null.
     */
    public boolean containsAny(Object[] list, Object compareWith) {
        if (list == null) return false;
        for (Object s : list) {
            if (s.equals(compareWith)) return true;
        }
        return false;
    }

    public boolean containsAny(Collection list, Object compareWith) {
        if (list == null) return false;
        Iterator i = list.iterator();
        Object el;
        while (i.hasNext()) {
            el = i.next();
            if (el.equals(compareWith)) return true;
        }
        return false;
    }

    /**
     * Tests whether a list entry ends with other, not the other way round.
     */
    public boolean anyEndsWith(Collection<String>list, String other){
        if (list == null) return false;
        Iterator i = list.iterator();
        Object el;
        while (i.hasNext()) {
            el = i.next();
            if (((String)el).endsWith(other)) return true;
        }
        return false;
    }

    /**
     * Throws away the tree and rebuilds it from root, losing every loaded child and expanded
     * state. The selection and the clipboard fields are left as they are.
     */
    public void Refresh() {
        adapterWrapper = null;
        recyclerView.setAdapter(getAdapterWrapper().adapter);
    }


    /**
     * menuDrawableResource is set only when enableMenu is true.
     */
    public TreeNode newFolderNode(String displayName) {
        FolderViewHolder.Folder item = new FolderViewHolder.Folder(displayName) ;
        if(enableMenu) item.menuDrawableResource = R.drawable.abc_ic_menu_overflow_material;
        return new TreeNode<>(item);
    }

    public TreeNode newFileNode(String displayName) {
        FileViewHolder.File item= new FileViewHolder.File(displayName);
        if(enableMenu) item.menuDrawableResource=R.drawable.abc_ic_menu_overflow_material;
        return new TreeNode<>(item);
    }

    /**
     * Calls each ExitListener in turn with the result. It neither hides the view nor clears the
     * selection, so listeners can read getSelectedFiles during the call.
     */
    public void exit(int result){
        if(exitListeners!=null)
            for (ExitListener listener : exitListeners)
                listener.onExit(result);
    }

    public void addFileSystemChangeListener(FileSystemChangeListener listener){ if(listener!=null) fileSystemChangeListeners.add(listener); }

    public void removeFileSystemChangeListener(FileSystemChangeListener listener){ if(listener!=null) fileSystemChangeListeners.remove(listener); }

    public void addOnSelectedListener(ExitListener listener){ if(listener!=null) exitListeners.add(listener); }

    public void removeOnSelectedListener(ExitListener listener){ if(listener!=null) exitListeners.remove(listener); }

    /**
     * Codes raised in this class: 0 new file, 1 new folder, 2 moved or renamed file, 3 moved or
     * renamed folder, 4 deleted file, 5 deleted folder, 6 copied file, 7 copied folder. before is
     * null for creations and after is null for deletions. Listeners run on whichever thread calls
     * this, including the paste and delete workers.
     */
    public void raiseFileSystemChangeEvent(String before,String after,int actionType){
        for (FileSystemChangeListener listener:fileSystemChangeListeners)
            listener.onFileSystemChange(before, after, actionType);
    }

    /**
     * Requests focus now and asks for the keyboard on a later pass of the view's queue. With
     * SHOW_FORCED the keyboard stays open until it is hidden; the dialogs hide it from their
     * dismiss listeners.
     */
    public void showKeyboard(View view){
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        view.post(() -> imm.showSoftInput(view, InputMethodManager.SHOW_FORCED));
    }

    /**
     * Uses the window token of the given view; the dialogs pass this browser view.
     */
    public void hideKeyboard(View view){
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The built-in menus ignore the returned value and always report the click as handled.
     */
    public interface OnAdditionalMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item, TreeNode node);
    }
}
