/*
 * Stands in for the native part of libwemeet_base (the WeMeet base SDK's C++ log sink), which
 * can't be had: LogWriter.log writes each line as "level src:line func: content". Once the app's
 * log bridge (libtranslator_base_jni's nativeInitLog) has handed it a folder, prefix, console flag
 * and level through wemeet_base_init_log, it appends each line at that level or more severe
 * (1 = fault ... 7 = debug) to <folder>/<prefix>.log, and to stderr too when console is set;
 * before that it writes to stderr only.
 * Variant and platform natives are not provided (their callers catch the missing symbols or are
 * not reached).
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>

static char log_path[1400];
static int console = 1;
static int log_level = 0;
static pthread_mutex_t log_lock = PTHREAD_MUTEX_INITIALIZER;

/* Called by libtranslator_base_jni's nativeInitLog. */
void wemeet_base_init_log(const char *dir, const char *prefix, int to_console, int level) {
    pthread_mutex_lock(&log_lock);
    snprintf(log_path, sizeof(log_path), "%s/%s.log", dir, prefix);
    console = to_console;
    log_level = level;
    pthread_mutex_unlock(&log_lock);
}

static const char *chars(JNIEnv *env, jstring s) {
    return s == NULL ? "" : (*env)->GetStringUTFChars(env, s, NULL);
}

static void release(JNIEnv *env, jstring s, const char *c) {
    if (s != NULL) (*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT void JNICALL Java_com_tencent_wemeet_sdk_appcommon_LogWriter_log(
        JNIEnv *env, jobject thiz, jstring src, jint line, jint level, jstring func, jstring content) {
    const char *s = chars(env, src), *f = chars(env, func), *c = chars(env, content);
    pthread_mutex_lock(&log_lock);
    if (log_path[0] == '\0' || log_level <= 0 || level <= log_level) {
        FILE *file = log_path[0] ? fopen(log_path, "a") : NULL;
        if (file != NULL) {
            fprintf(file, "%d %s:%d %s: %s\n", (int) level, s, (int) line, f, c);
            fclose(file);
        }
        if (console || file == NULL) {
            fprintf(stderr, "%d %s:%d %s: %s\n", (int) level, s, (int) line, f, c);
            fflush(stderr);
        }
    }
    pthread_mutex_unlock(&log_lock);
    release(env, src, s);
    release(env, func, f);
    release(env, content, c);
}
