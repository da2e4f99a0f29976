/*
 * Java-side peer of a managed menu-item listener. The static block registers one native method
 * with the Mono runtime. onClick then forwards the chosen menu item, an object and a tree node, in
 * that order, to managed code.
 */
package renrirex;

public class MenuClickListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.zentelin.MenuClickListener
{
	public static final String __md_methods;
	static {
		// The entry maps the native method to its three-argument JNI signature and to the managed
		// invoker type that dispatches it.
		__md_methods = 
			"n_onClick:(Landroid/view/MenuItem;Ljava/lang/Object;Ltellh/com/recyclertreeview_lib/TreeNode;)V:GetOnClick_Landroid_view_MenuItem_Ljava_lang_Object_Ltellh_com_recyclertreeview_lib_TreeNode_Handler:Com.Zentelin.IMenuClickListenerInvoker, RecyclerTreeViewBindings\n" +
			"";
		mono.android.Runtime.register ("Com.Zentelin.MenuClickListener, RecyclerTreeViewBindings", MenuClickListener.class, __md_methods);
	}


	public MenuClickListener ()
	{
		super ();
		if (getClass () == MenuClickListener.class)
			mono.android.TypeManager.Activate ("Com.Zentelin.MenuClickListener, RecyclerTreeViewBindings", "", this, new java.lang.Object[] {  });
	}


	public void onClick (android.view.MenuItem p0, java.lang.Object p1, tellh.com.recyclertreeview_lib.TreeNode p2)
	{
		n_onClick (p0, p1, p2);
	}

	private native void n_onClick (android.view.MenuItem p0, java.lang.Object p1, tellh.com.recyclertreeview_lib.TreeNode p2);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing before anything was added does nothing, because the list is only created on the
		// first add.
		if (refList != null)
			refList.clear ();
	}
}
