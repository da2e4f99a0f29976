/*
 * Stand-in for the .NET for Android (Xamarin.Android) runtime's IGCUserPeer, which no registry
 * serves: the Java side of a managed peer, told which objects the managed side keeps.
 */
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
