/*
 * Stand-in for the app's native log library (libtranslator_base_jni.so) behind
 * com.qb.qtranslator.base.log.LoggerInitializer: it keeps the log folder, prefix and level given
 * at init and appends each file-log line at or above that level to <folder>/<prefix>.log.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static char log_dir[1024];
static char log_prefix[256];
static int log_level = 0;
static int console = 0;
static int asserts_disabled = 0;

static void copy_string(JNIEnv *env, jstring s, char *out, size_t size) {
    out[0] = '\0';
    if (s == NULL) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    if (c == NULL) return;
    strncpy(out, c, size - 1);
    out[size - 1] = '\0';
    (*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT void JNICALL Java_com_qb_qtranslator_base_log_LoggerInitializer_nativeInitLog(
        JNIEnv *env, jobject thiz, jstring dir, jstring prefix, jboolean toConsole, jint level) {
    copy_string(env, dir, log_dir, sizeof(log_dir));
    copy_string(env, prefix, log_prefix, sizeof(log_prefix));
    console = toConsole ? 1 : 0;
    log_level = level;
}

JNIEXPORT void JNICALL Java_com_qb_qtranslator_base_log_LoggerInitializer_nativeInitBaseLog(
        JNIEnv *env, jobject thiz, jstring dir, jstring prefix, jint level) {
    copy_string(env, dir, log_dir, sizeof(log_dir));
    copy_string(env, prefix, log_prefix, sizeof(log_prefix));
    log_level = level;
}

JNIEXPORT void JNICALL Java_com_qb_qtranslator_base_log_LoggerInitializer_nativeDisableLogAssert(
        JNIEnv *env, jobject thiz, jboolean disable) {
    asserts_disabled = disable ? 1 : 0;
}

JNIEXPORT void JNICALL Java_com_qb_qtranslator_base_log_LoggerInitializer_writeFileLog(
        JNIEnv *env, jobject thiz, jstring dir, jint level, jint fileSize, jstring prefix, jstring message) {
    char d[1024], p[256], path[1400];
    if (level < log_level) return;
    copy_string(env, dir, d, sizeof(d));
    copy_string(env, prefix, p, sizeof(p));
    snprintf(path, sizeof(path), "%s/%s.log", d[0] ? d : log_dir, p[0] ? p : log_prefix);
    FILE *f = fopen(path, "a");
    if (f == NULL) return;
    long size = ftell(f);
    if (fileSize <= 0 || size < fileSize) {
        const char *m = message == NULL ? NULL : (*env)->GetStringUTFChars(env, message, NULL);
        if (m != NULL) {
            fprintf(f, "%d %s\n", level, m);
            if (console) printf("%d %s\n", level, m);
            (*env)->ReleaseStringUTFChars(env, message, m);
        }
    }
    fclose(f);
}
