/*
 * Stands in for the native part of libwemeet_base (the WeMeet base SDK's C++ log sink), which
 * can't be had: LogWriter.log writes each line to stderr as "level src:line func: content".
 * Variant and platform natives are not provided (their callers catch the missing symbols or are
 * not reached).
 */
#include <jni.h>
#include <stdio.h>

static const char *chars(JNIEnv *env, jstring s) {
    return s == NULL ? "" : (*env)->GetStringUTFChars(env, s, NULL);
}

static void release(JNIEnv *env, jstring s, const char *c) {
    if (s != NULL) (*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT void JNICALL Java_com_tencent_wemeet_sdk_appcommon_LogWriter_log(
        JNIEnv *env, jobject thiz, jstring src, jint line, jint level, jstring func, jstring content) {
    const char *s = chars(env, src), *f = chars(env, func), *c = chars(env, content);
    fprintf(stderr, "%d %s:%d %s: %s\n", (int) level, s, (int) line, f, c);
    fflush(stderr);
    release(env, src, s);
    release(env, func, f);
    release(env, content, c);
}
