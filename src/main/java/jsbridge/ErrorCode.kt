/*
 * Lists the bridge result codes with their message text, where code 0 means success and the other
 * codes are grouped by range: 1000 for script runtime, 10000s for request errors, 20000s for
 * permissions, 30000 for missing apps and 40000 for data limits.
 */
package jsbridge

enum class ErrorCode(val code: Int, val message: String) {
    ERROR_OK(0, "success"),

    ERROR_JS_RUNTIME(1000, "js runtime error"),

    ERROR_PARAM(10001, "param error"),
    ERROR_INTERNAL(10002, "internal error"),
    ERROR_API_NOT_EXISTS(10004, "function not exists"),
    ERROR_API_CANCEL(10005, "request cancel"),
    ERROR_API_FILE_SIZE(10006, "file size too large"),

    ERROR_SYSTEM_PERMISSION(20000, "permission system denied"),
    ERROR_APP_PERMISSION(20001, "permission app denied"),

    ERROR_NOT_INSTALLED(30000, "app not installed"),

    ERROR_DATA_TO_LIMIT(40000, "btnData exceeding the limit"),
}
