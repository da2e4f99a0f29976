/*
 * Stand-in for the .NET for Android (Xamarin.Android) runtime's Runtime, which no registry
 * serves. register binds each native method listed in a wrapper's __md_methods, through
 * runtime.c, to call: that finds the native method called and hands it, with the instance and
 * the arguments, to the managed peer that TypeManager activated.
 */
package mono.android;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

public class Runtime {
    static {
        // A library is loaded by one class loader only, so each loader loads its own copy.
        try (InputStream library = Runtime.class.getResourceAsStream("libmonoandroid.so")) {
            Path copy = Files.createTempFile("monoandroid", ".so");
            copy.toFile().deleteOnExit();
            Files.copy(library, copy, StandardCopyOption.REPLACE_EXISTING);
            System.load(copy.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * methods holds one "name:JNI signature:handler[:invoker]" entry a line. A signature that
     * does not match its method throws NoSuchMethodError.
     */
    public static void register(String managedTypeName, Class<?> javaClass, String methods) {
        for (String entry : methods.split("\n")) {
            if (entry.isEmpty()) continue;
            String[] parts = entry.split(":");
            // The shape keeps only what runtime.c tells apart: Z, and L for any object or array.
            bind(javaClass, parts[0], parts[1], parts[1].replaceAll("\\[+(L[^;]+;|.)|L[^;]+;", "L"));
        }
    }

    private static native void bind(Class<?> javaClass, String name, String signature, String shape);

    /**
     * Called by runtime.c for every bound method, with the arguments it has (the rest null).
     */
    static Object call(Object instance, Object a, Object b, Object c) throws Throwable {
        StackWalker.StackFrame called = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
                .walk(frames -> frames.filter(StackWalker.StackFrame::isNativeMethod).findFirst()).get();
        Class<?>[] parameters = called.getMethodType().parameterArray();
        Method method = called.getDeclaringClass().getDeclaredMethod(called.getMethodName(), parameters);
        return TypeManager.peerOf(instance).invoke(instance, method, Arrays.copyOf(new Object[]{a, b, c}, parameters.length));
    }
}
