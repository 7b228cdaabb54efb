/*
 * Inline helper that runs an action and returns its result unchanged.
 */
package com.tencent.wemeet.sdk.appcommon.variant

private inline fun <T : Any?> javaCallNative(action: () -> T): T {

    return action()
}
