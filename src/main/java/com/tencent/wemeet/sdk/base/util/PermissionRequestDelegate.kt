/*
 * Contract for issuing a permission request under a fragment tag and receiving its grant results.
 */
package com.tencent.wemeet.sdk.base.util

interface PermissionRequestDelegate {
    fun onRequestPermissionActual(fragmentTag: String, permissions: Array<String>)
    fun onRequestPermissionResult(permissions: Array<out String>, grantResults: IntArray)
}
