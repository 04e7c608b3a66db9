/*
 * Stand-in for the app's native library "native-lib" (SplashActivity.stringFromJNIPrivacy and
 * stringFromJNIBack). The real library's strings are not written here: each method returns the
 * value of an environment variable, STRING_FROM_JNI_PRIVACY or STRING_FROM_JNI_BACK, or an empty
 * string when it is unset, so a run points them at this machine.
 */
#include <jni.h>
#include <stdlib.h>

static jstring from_env(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value ? value : "");
}

JNIEXPORT jstring JNICALL
Java_com_app_text_bhoot_ki_kahaniya_SplashActivity_stringFromJNIPrivacy(JNIEnv *env, jclass clazz) {
    return from_env(env, "STRING_FROM_JNI_PRIVACY");
}

JNIEXPORT jstring JNICALL
Java_com_app_text_bhoot_ki_kahaniya_SplashActivity_stringFromJNIBack(JNIEnv *env, jclass clazz) {
    return from_env(env, "STRING_FROM_JNI_BACK");
}
