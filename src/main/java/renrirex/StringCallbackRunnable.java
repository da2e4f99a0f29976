/*
 * Java-side peer of a managed callback that takes one string. The class is registered with the
 * Mono runtime when it loads, and run passes its string argument unchanged to managed code.
 */
package renrirex;

public class StringCallbackRunnable
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.zentelin.StringCallbackRunnable
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_run:(Ljava/lang/String;)V:GetRun_Ljava_lang_String_Handler:Com.Zentelin.IStringCallbackRunnableInvoker, RecyclerTreeViewBindings\n" +
			"";
		mono.android.Runtime.register ("Com.Zentelin.StringCallbackRunnable, RecyclerTreeViewBindings", StringCallbackRunnable.class, __md_methods);
	}


	public StringCallbackRunnable ()
	{
		super ();
		// The empty type string matches the empty argument array for this no-argument constructor.
		if (getClass () == StringCallbackRunnable.class)
			mono.android.TypeManager.Activate ("Com.Zentelin.StringCallbackRunnable, RecyclerTreeViewBindings", "", this, new java.lang.Object[] {  });
	}


	public void run (java.lang.String p0)
	{
		n_run (p0);
	}

	private native void n_run (java.lang.String p0);

	/**
	 * Holds the objects the managed side adds, keeping them reachable from Java until they are
	 * cleared.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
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
