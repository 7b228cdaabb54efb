/*
 * A mutable data holder pairing an integer result with success and error messages.
 */
package com.tencent.wemeet.sdk.security

data class CommandResult(
    var result: Int,
    var successMsg: String,
    var errorMsg: String
)
