/*
 * Stand-in for the app's native log library (libtranslator_base_jni.so) behind
 * com.qb.qtranslator.base.log.LoggerInitializer: it keeps the log folder, prefix and level given
 * at init and appends each file-log line at that level or more severe (1 = fault ... 7 = debug) to
 * <folder>/<prefix>.log. nativeInitLog also hands the folder, prefix, console flag and level to
 * the log sink of libwemeet_base (wemeet_base_init_log), which the app loads first from the same
 * folder, so the app's own log lines (LogWriter.log) go to that file too.
 */
#define _GNU_SOURCE
#include <dlfcn.h>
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

/* libwemeet_base.so next to this library, as already loaded; its sink gets the same settings. */
static void init_wemeet_sink(void) {
    Dl_info self;
    char path[1400];
    if (!dladdr((void *) init_wemeet_sink, &self) || self.dli_fname == NULL) return;
    snprintf(path, sizeof(path), "%s", self.dli_fname);
    char *slash = strrchr(path, '/');
    snprintf(slash ? slash + 1 : path, sizeof(path) - (slash ? slash + 1 - path : 0), "libwemeet_base.so");
    void *lib = dlopen(path, RTLD_LAZY | RTLD_NOLOAD);
    if (lib == NULL) return;
    void (*init)(const char *, const char *, int, int) =
            (void (*)(const char *, const char *, int, int)) dlsym(lib, "wemeet_base_init_log");
    if (init != NULL) init(log_dir, log_prefix, console, log_level);
    dlclose(lib);
}

JNIEXPORT void JNICALL Java_com_qb_qtranslator_base_log_LoggerInitializer_nativeInitLog(
        JNIEnv *env, jobject thiz, jstring dir, jstring prefix, jboolean toConsole, jint level) {
    copy_string(env, dir, log_dir, sizeof(log_dir));
    copy_string(env, prefix, log_prefix, sizeof(log_prefix));
    console = toConsole ? 1 : 0;
    log_level = level;
    init_wemeet_sink();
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
    if (log_level > 0 && level > log_level) return;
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
