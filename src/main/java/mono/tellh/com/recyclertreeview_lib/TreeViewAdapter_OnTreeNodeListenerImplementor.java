/*
 * Bridges the tree-view adapter's node listener to a .NET implementation: each Java callback
 * (click, long click, toggle) passes its arguments unchanged to a matching native method and
 * returns that method's result. A static initializer registers the native method table with the
 * Mono runtime before any instance exists, and the constructor activates the paired managed
 * object. A reference list holds objects on the Java side until it is cleared.
 */
package mono.tellh.com.recyclertreeview_lib;

public class TreeViewAdapter_OnTreeNodeListenerImplementor
	implements
		mono.android.IGCUserPeer,
		tellh.com.recyclertreeview_lib.TreeViewAdapter.OnTreeNodeListener
{
	public static final String __md_methods;
	static {
		// Each newline-separated entry pairs a native method name and JNI signature with the
		// managed handler behind it; the trailing empty string only closes the concatenation.
		__md_methods = 
			"n_onClick:(Ltellh/com/recyclertreeview_lib/TreeNode;Landroidx/recyclerview/widget/RecyclerView$ViewHolder;)Z:GetOnClick_Ltellh_com_recyclertreeview_lib_TreeNode_Landroidx_recyclerview_widget_RecyclerView_ViewHolder_Handler:Tellh.Com.Recyclertreeview_lib.TreeViewAdapter/IOnTreeNodeListenerInvoker, RecyclerTreeViewBindings\n" +
			"n_onLongClick:(Ltellh/com/recyclertreeview_lib/TreeNode;Landroidx/recyclerview/widget/RecyclerView$ViewHolder;)Z:GetOnLongClick_Ltellh_com_recyclertreeview_lib_TreeNode_Landroidx_recyclerview_widget_RecyclerView_ViewHolder_Handler:Tellh.Com.Recyclertreeview_lib.TreeViewAdapter/IOnTreeNodeListenerInvoker, RecyclerTreeViewBindings\n" +
			"n_onToggle:(ZLandroidx/recyclerview/widget/RecyclerView$ViewHolder;)V:GetOnToggle_ZLandroidx_recyclerview_widget_RecyclerView_ViewHolder_Handler:Tellh.Com.Recyclertreeview_lib.TreeViewAdapter/IOnTreeNodeListenerInvoker, RecyclerTreeViewBindings\n" +
			"";
		mono.android.Runtime.register ("Tellh.Com.Recyclertreeview_lib.TreeViewAdapter+IOnTreeNodeListenerImplementor, RecyclerTreeViewBindings", TreeViewAdapter_OnTreeNodeListenerImplementor.class, __md_methods);
	}


	public TreeViewAdapter_OnTreeNodeListenerImplementor ()
	{
		super ();
		// Activation runs only when the runtime class is exactly this one, so a subclass instance
		// is not activated here as this type.
		if (getClass () == TreeViewAdapter_OnTreeNodeListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Tellh.Com.Recyclertreeview_lib.TreeViewAdapter+IOnTreeNodeListenerImplementor, RecyclerTreeViewBindings", "", this, new java.lang.Object[] {  });
		}
	}


	public boolean onClick (tellh.com.recyclertreeview_lib.TreeNode node, androidx.recyclerview.widget.RecyclerView.ViewHolder holder)
	{
		return n_onClick (node, holder);
	}

	private native boolean n_onClick (tellh.com.recyclertreeview_lib.TreeNode node, androidx.recyclerview.widget.RecyclerView.ViewHolder holder);


	public boolean onLongClick (tellh.com.recyclertreeview_lib.TreeNode node, androidx.recyclerview.widget.RecyclerView.ViewHolder holder)
	{
		return n_onLongClick (node, holder);
	}

	private native boolean n_onLongClick (tellh.com.recyclertreeview_lib.TreeNode node, androidx.recyclerview.widget.RecyclerView.ViewHolder holder);


	public void onToggle (boolean isExpand, androidx.recyclerview.widget.RecyclerView.ViewHolder holder)
	{
		n_onToggle (isExpand, holder);
	}

	private native void n_onToggle (boolean isExpand, androidx.recyclerview.widget.RecyclerView.ViewHolder holder);

	/**
	 * Created on the first add; the same object can be added more than once.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Does nothing if no reference was ever added; otherwise empties the list but keeps it for
	 * later adds.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
