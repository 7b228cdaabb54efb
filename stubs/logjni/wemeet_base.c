/*
 * Stand-in for the meeting SDK's native base library (libwemeet_base.so), which the app loads
 * before its log bridge. The log bridge stand-in (translator_base_jni.c) needs nothing from it.
 */
int wemeet_base_loaded(void) { return 1; }
