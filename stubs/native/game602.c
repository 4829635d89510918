/* Stand-in for the native library "game602" behind com.a602.game602sdk.jsbridge.JniObject: every method returns an empty string; no hidden value is rebuilt. */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_a602_game602sdk_jsbridge_JniObject_stringFromJNI(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_com_a602_game602sdk_jsbridge_JniObject_signUpRoleFromJNI(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_com_a602_game602sdk_jsbridge_JniObject_getStatisticSign(JNIEnv *env, jclass clazz, jobject statistic) {
    return (*env)->NewStringUTF(env, "");
}
