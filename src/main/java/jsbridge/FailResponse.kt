/*
 * Turns an error code into a response map whose errMsg reads "name:ok" for code 0 and
 * "name:fail_message" otherwise.
 */
package jsbridge

// 失败返回（包含成功返回）
fun ErrorCode.failResponse(apiName: String): Map<String, Any> {
    var errMsg = "${apiName}:fail_${this.message}"
    if (this.code == 0) {
        errMsg = "${apiName}:ok"
    }
    return mutableMapOf(
        "code" to this.code,
        "errMsg" to errMsg
    )
}
