/*
 * Java-side peer of a managed long-click listener. Once the static block registers its native
 * method with the Mono runtime, each long press and its tree node go straight to managed code
 * through onLongClick.
 */
package renrirex;

public class LongClickListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.zentelin.LongClickListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onLongClick:(Ljava/lang/Object;Ltellh/com/recyclertreeview_lib/TreeNode;)V:GetOnLongClick_Ljava_lang_Object_Ltellh_com_recyclertreeview_lib_TreeNode_Handler:Com.Zentelin.ILongClickListenerInvoker, RecyclerTreeViewBindings\n" +
			"";
		mono.android.Runtime.register ("Com.Zentelin.LongClickListener, RecyclerTreeViewBindings", LongClickListener.class, __md_methods);
	}


	public LongClickListener ()
	{
		super ();
		// Activation runs only for an exact instance, so a subclass can activate its own managed
		// peer without this happening twice.
		if (getClass () == LongClickListener.class)
			mono.android.TypeManager.Activate ("Com.Zentelin.LongClickListener, RecyclerTreeViewBindings", "", this, new java.lang.Object[] {  });
	}


	public void onLongClick (java.lang.Object p0, tellh.com.recyclertreeview_lib.TreeNode p1)
	{
		n_onLongClick (p0, p1);
	}

	private native void n_onLongClick (java.lang.Object p0, tellh.com.recyclertreeview_lib.TreeNode p1);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Objects stay in the list, and so stay reachable, until monodroidClearReferences empties
		// it.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
