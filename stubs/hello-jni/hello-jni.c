/*
 * Stand-in for the app's native library "hello-jni", which aservice/Watcher loads. The real library
 * is not in the sources and there is no NDK here; this one is built with gcc for the test JVM.
 * stringFromJNI returns a string made from its arguments; unimplementedStringFromJNI stays
 * unimplemented, as its name says.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jstring JNICALL
Java_com_prilaren_textemoticons_aservice_Watcher_stringFromJNI(JNIEnv *env, jobject thiz, jstring uid, jint sdk)
{
    char buf[128];
    const char *u = (*env)->GetStringUTFChars(env, uid, NULL);
    snprintf(buf, sizeof buf, "uid:%s sdk:%d", u, (int) sdk);
    (*env)->ReleaseStringUTFChars(env, uid, u);
    return (*env)->NewStringUTF(env, buf);
}
