/*
 * Holds a private debugCheck helper taking a condition and a lazy message.
 */
package com.tencent.wemeet.sdk.os

private fun debugCheck(condition: Boolean, lazyMessage: () -> String) {
}
