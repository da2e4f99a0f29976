/*
 * Stand-in for the .NET for Android (Xamarin.Android) runtime's TypeManager, which no registry
 * serves. The host program hands it its managed types by name (registerType); Activate makes the
 * one registered under a name the peer of a Java instance, which Runtime then hands the calls of
 * the instance's bound native methods.
 */
package mono.android;

import java.lang.reflect.InvocationHandler;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class TypeManager {
    private static final Map<String, InvocationHandler> types = new ConcurrentHashMap<>();
    private static final Map<Object, InvocationHandler> peers = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * The host's part: the managed type is told each call as (instance, native method, arguments).
     */
    public static void registerType(String managedTypeName, InvocationHandler managedType) {
        types.put(managedTypeName, managedType);
    }

    public static void Activate(String managedTypeName, String constructorSignature, Object instance, Object[] args) {
        InvocationHandler type = types.get(managedTypeName);
        if (type == null) throw new IllegalStateException("Unknown managed type: " + managedTypeName);
        peers.put(instance, type);
    }

    static InvocationHandler peerOf(Object instance) {
        InvocationHandler peer = peers.get(instance);
        if (peer == null) throw new IllegalStateException("No managed peer activated for " + instance.getClass().getName());
        return peer;
    }
}
