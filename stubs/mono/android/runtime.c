/*
 * Native part of the stand-in for the .NET for Android (Xamarin.Android) runtime: binds a
 * wrapper's native method to the function of its shape, which hands the call to
 * mono.android.Runtime.call with the instance and the boxed arguments.
 */
#include <jni.h>
#include <string.h>

static jclass runtime, booleanClass;
static jmethodID call, valueOf, booleanValue;

static jobject dispatch(JNIEnv *env, jobject self, jobject a, jobject b, jobject c) {
    return (*env)->CallStaticObjectMethod(env, runtime, call, self, a, b, c);
}

static jboolean unbox(JNIEnv *env, jobject result) {
    if ((*env)->ExceptionCheck(env) || result == NULL) return JNI_FALSE;
    return (*env)->CallBooleanMethod(env, result, booleanValue);
}

static void v_l(JNIEnv *env, jobject self, jobject a) { dispatch(env, self, a, NULL, NULL); }
static void v_ll(JNIEnv *env, jobject self, jobject a, jobject b) { dispatch(env, self, a, b, NULL); }
static void v_lll(JNIEnv *env, jobject self, jobject a, jobject b, jobject c) { dispatch(env, self, a, b, c); }
static jboolean z_l(JNIEnv *env, jobject self, jobject a) { return unbox(env, dispatch(env, self, a, NULL, NULL)); }
static jboolean z_ll(JNIEnv *env, jobject self, jobject a, jobject b) { return unbox(env, dispatch(env, self, a, b, NULL)); }
static jobject l_l(JNIEnv *env, jobject self, jobject a) { return dispatch(env, self, a, NULL, NULL); }
static void v_zl(JNIEnv *env, jobject self, jboolean z, jobject b) {
    jobject boxed = (*env)->CallStaticObjectMethod(env, booleanClass, valueOf, z);
    dispatch(env, self, boxed, b, NULL);
}

static const struct { const char *shape; void *function; } shapes[] = {
    {"(L)V", v_l}, {"(LL)V", v_ll}, {"(LLL)V", v_lll}, {"(L)Z", z_l}, {"(LL)Z", z_ll}, {"(L)L", l_l}, {"(ZL)V", v_zl},
};

JNIEXPORT void JNICALL Java_mono_android_Runtime_bind(JNIEnv *env, jclass runtimeClass, jclass target, jstring name, jstring signature, jstring shape) {
    if (runtime == NULL) {
        runtime = (*env)->NewGlobalRef(env, runtimeClass);
        call = (*env)->GetStaticMethodID(env, runtime, "call", "(Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
        booleanClass = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "java/lang/Boolean"));
        valueOf = (*env)->GetStaticMethodID(env, booleanClass, "valueOf", "(Z)Ljava/lang/Boolean;");
        booleanValue = (*env)->GetMethodID(env, booleanClass, "booleanValue", "()Z");
    }
    const char *shapeChars = (*env)->GetStringUTFChars(env, shape, NULL);
    void *function = NULL;
    for (size_t i = 0; i < sizeof shapes / sizeof shapes[0]; i++)
        if (strcmp(shapes[i].shape, shapeChars) == 0) function = shapes[i].function;
    (*env)->ReleaseStringUTFChars(env, shape, shapeChars);
    if (function == NULL) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/UnsatisfiedLinkError"), "No native shape for this signature");
        return;
    }
    JNINativeMethod method = {(char *) (*env)->GetStringUTFChars(env, name, NULL), (char *) (*env)->GetStringUTFChars(env, signature, NULL), function};
    (*env)->RegisterNatives(env, target, &method, 1);
    (*env)->ReleaseStringUTFChars(env, name, method.name);
    (*env)->ReleaseStringUTFChars(env, signature, method.signature);
}
