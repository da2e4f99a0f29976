package tellh.com.recyclertreeview_lib;

/**
 * A node's content: the layout id of the row that shows it, which also picks its TreeViewBinder.
 */
public interface LayoutItemType {
    int getLayoutId();
}
