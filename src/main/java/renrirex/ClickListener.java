/*
 * Java-side peer of a managed click listener. The static block registers its one native method
 * with the Mono runtime, the constructor creates the managed counterpart, and onClick passes each
 * click and its tree node straight to managed code.
 */
package renrirex;

public class ClickListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.zentelin.ClickListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onClick:(Ljava/lang/Object;Ltellh/com/recyclertreeview_lib/TreeNode;)V:GetOnClick_Ljava_lang_Object_Ltellh_com_recyclertreeview_lib_TreeNode_Handler:Com.Zentelin.IClickListenerInvoker, RecyclerTreeViewBindings\n" +
			"";
		mono.android.Runtime.register ("Com.Zentelin.ClickListener, RecyclerTreeViewBindings", ClickListener.class, __md_methods);
	}


	public ClickListener ()
	{
		super ();
		// Only an exact instance activates here. A subclass skips this step so that its own
		// constructor activates the managed peer with its own signature.
		if (getClass () == ClickListener.class)
			mono.android.TypeManager.Activate ("Com.Zentelin.ClickListener, RecyclerTreeViewBindings", "", this, new java.lang.Object[] {  });
	}


	public void onClick (java.lang.Object p0, tellh.com.recyclertreeview_lib.TreeNode p1)
	{
		n_onClick (p0, p1);
	}

	private native void n_onClick (java.lang.Object p0, tellh.com.recyclertreeview_lib.TreeNode p1);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// The list is created on first add, and objects stay reachable from Java until it is
		// cleared.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
