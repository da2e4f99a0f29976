/*
 * Java-side peer for a managed subclass of a file browser view. Each file and folder operation is
 * forwarded unchanged to a native method whose body lives in managed code: listing files or
 * folders under a path, and creating, deleting or moving them. The static block registers those
 * eight native methods with the Mono runtime when the class loads. Each constructor builds the
 * view and then activates the managed peer with the same arguments. The reference list keeps
 * objects handed over by the managed side reachable from Java.
 */
package renrirex;

public class FileBrowserViewNoApacheIO
	extends com.zentelin.FileBrowserView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Each entry gives a native method name, its JNI signature and the managed handler getter
		// that binds it. Every entry ends in a newline, and the chain ends with an empty string.
		__md_methods = 
			"n_getFilesOnly:(Ljava/lang/String;)[Ljava/lang/String;:GetGetFilesOnly_Ljava_lang_String_Handler\n" +
			"n_getFoldersOnly:(Ljava/lang/String;)[Ljava/lang/String;:GetGetFoldersOnly_Ljava_lang_String_Handler\n" +
			"n_createFile:(Ljava/lang/String;)Z:GetCreateFile_Ljava_lang_String_Handler\n" +
			"n_createFolder:(Ljava/lang/String;)Z:GetCreateFolder_Ljava_lang_String_Handler\n" +
			"n_deleteFile:(Ljava/lang/String;)V:GetDeleteFile_Ljava_lang_String_Handler\n" +
			"n_deleteFolder:(Ljava/lang/String;)V:GetDeleteFolder_Ljava_lang_String_Handler\n" +
			"n_moveFile:(Ljava/lang/String;Ljava/lang/String;)V:GetMoveFile_Ljava_lang_String_Ljava_lang_String_Handler\n" +
			"n_moveFolder:(Ljava/lang/String;Ljava/lang/String;)V:GetMoveFolder_Ljava_lang_String_Ljava_lang_String_Handler\n" +
			"";
		mono.android.Runtime.register ("Com.Zentelin.FileBrowserViewNoApacheIO, RecyclerTreeViewBindings", FileBrowserViewNoApacheIO.class, __md_methods);
	}


	public FileBrowserViewNoApacheIO (android.content.Context p0)
	{
		super (p0);
		// The exact-class check lets a further subclass skip activation here and activate from its
		// own constructor instead, so the managed peer is created once.
		if (getClass () == FileBrowserViewNoApacheIO.class)
			mono.android.TypeManager.Activate ("Com.Zentelin.FileBrowserViewNoApacheIO, RecyclerTreeViewBindings", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { p0 });
	}

	public FileBrowserViewNoApacheIO (android.content.Context p0, android.util.AttributeSet p1)
	{
		super (p0, p1);
		if (getClass () == FileBrowserViewNoApacheIO.class)
			mono.android.TypeManager.Activate ("Com.Zentelin.FileBrowserViewNoApacheIO, RecyclerTreeViewBindings", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { p0, p1 });
	}

	public FileBrowserViewNoApacheIO (android.content.Context p0, android.util.AttributeSet p1, int p2)
	{
		super (p0, p1, p2);
		if (getClass () == FileBrowserViewNoApacheIO.class)
			mono.android.TypeManager.Activate ("Com.Zentelin.FileBrowserViewNoApacheIO, RecyclerTreeViewBindings", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { p0, p1, p2 });
	}

	public FileBrowserViewNoApacheIO (android.content.Context p0, boolean p1, boolean p2, boolean p3, boolean p4, int p5, java.lang.String p6, java.lang.String p7)
	{
		super (p0, p1, p2, p3, p4, p5, p6, p7);
		// The type string lists the managed parameter types, separated by colons, in the same
		// order as the argument array. This is how all eight values reach the matching managed
		// constructor.
		if (getClass () == FileBrowserViewNoApacheIO.class)
			mono.android.TypeManager.Activate ("Com.Zentelin.FileBrowserViewNoApacheIO, RecyclerTreeViewBindings", "Android.Content.Context, Mono.Android:System.Boolean, mscorlib:System.Boolean, mscorlib:System.Boolean, mscorlib:System.Boolean, mscorlib:System.Int32, mscorlib:System.String, mscorlib:System.String, mscorlib", this, new java.lang.Object[] { p0, p1, p2, p3, p4, p5, p6, p7 });
	}


	/**
	 * The array returned is whatever the managed implementation produces. No check is made on the
	 * Java side.
	 */
	public java.lang.String[] getFilesOnly (java.lang.String p0)
	{
		return n_getFilesOnly (p0);
	}

	private native java.lang.String[] n_getFilesOnly (java.lang.String p0);


	public java.lang.String[] getFoldersOnly (java.lang.String p0)
	{
		return n_getFoldersOnly (p0);
	}

	private native java.lang.String[] n_getFoldersOnly (java.lang.String p0);


	/**
	 * The success flag comes from managed code and is passed back unchanged.
	 */
	public boolean createFile (java.lang.String p0)
	{
		return n_createFile (p0);
	}

	private native boolean n_createFile (java.lang.String p0);


	public boolean createFolder (java.lang.String p0)
	{
		return n_createFolder (p0);
	}

	private native boolean n_createFolder (java.lang.String p0);


	public void deleteFile (java.lang.String p0)
	{
		n_deleteFile (p0);
	}

	private native void n_deleteFile (java.lang.String p0);


	public void deleteFolder (java.lang.String p0)
	{
		n_deleteFolder (p0);
	}

	private native void n_deleteFolder (java.lang.String p0);


	public void moveFile (java.lang.String p0, java.lang.String p1)
	{
		// Both paths are passed in the order given, first path first.
		n_moveFile (p0, p1);
	}

	private native void n_moveFile (java.lang.String p0, java.lang.String p1);


	public void moveFolder (java.lang.String p0, java.lang.String p1)
	{
		n_moveFolder (p0, p1);
	}

	private native void n_moveFolder (java.lang.String p0, java.lang.String p1);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first use, and duplicates or nulls are stored as given.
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
