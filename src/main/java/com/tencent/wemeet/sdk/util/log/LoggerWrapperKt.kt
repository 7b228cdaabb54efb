/*
 * Top-level log functions, exposed to Java as class LoggerWrapperKt, that all forward to
 * LoggerHolder.log with placeholder location values. The internal pair serve SDK code with a
 * LogTag and an optional throwable; the kept, non-inline msg overloads always use the default tag
 * and serve external entry callers; the inline overloads take a message lambda that defaults to
 * producing null.
 */
@file:JvmName("LoggerWrapperKt")

package com.tencent.wemeet.sdk.util.log

import androidx.annotation.Keep

// 文件名、方法名和行号参数在编译期注入，以下值仅作占位
const val INVALID_FILE_NAME = "unknown_file"
const val INVALID_LINE_NUMBER = 0
const val INVALID_METHOD_NAME = "unknown_method"

/*
 * 以下日志打印方法为 SDK 内部使用
 */
internal fun logString(
    level: Int,
    tag: LogTag,
    msg: String?,
) {
    // Passes no throwable, so only the message is logged.
    LoggerHolder.log(level, tag.name, msg, null, INVALID_FILE_NAME, INVALID_METHOD_NAME, INVALID_LINE_NUMBER)
}

internal fun logThrowable(
    level: Int,
    tag: LogTag,
    msg: String?,
    throwable: Throwable
) {
    // Unlike logString, the throwable is non-null here and reaches the logger for stack printing.
    LoggerHolder.log(level, tag.name, msg, throwable, INVALID_FILE_NAME, INVALID_METHOD_NAME, INVALID_LINE_NUMBER)
}

/**
 * Shares its name with the inline logDebug below; the two are told apart by parameter type, a
 * String here versus a LogTag and lambda there.
 */
@Keep

@EntryMethod
fun logDebug(msg: String) {
    LoggerHolder.log(
        ILogger.LEVEL_DEBUG,
        LogTag.DEFAULT.name,
        msg,
        null,
        INVALID_FILE_NAME,
        INVALID_METHOD_NAME,
        INVALID_LINE_NUMBER
    )
}

@Keep

@EntryMethod
fun logInfo(msg: String) {
    LoggerHolder.log(
        ILogger.LEVEL_INFO,
        LogTag.DEFAULT.name,
        msg,
        null,
        INVALID_FILE_NAME,
        INVALID_METHOD_NAME,
        INVALID_LINE_NUMBER
    )
}

@Keep

@EntryMethod
fun logWarning(msg: String) {
    LoggerHolder.log(
        ILogger.LEVEL_WARNING,
        LogTag.DEFAULT.name,
        msg,
        null,
        INVALID_FILE_NAME,
        INVALID_METHOD_NAME,
        INVALID_LINE_NUMBER
    )
}

/**
 * The throwable comes first, unlike the inline logError(e, tag, message), which takes a lambda
 * after it.
 */
@Keep

@EntryMethod
fun logError(t: Throwable, msg: String) {
    LoggerHolder.log(
        ILogger.LEVEL_ERROR,
        LogTag.DEFAULT.name,
        msg,
        t,
        INVALID_FILE_NAME,
        INVALID_METHOD_NAME,
        INVALID_LINE_NUMBER
    )
}

/**
 * Takes the fault path: with debug logging enabled, an AssertionLogger reports the message to the
 * platform and, if assertions are on, throws AssertionError back through this call.
 */
@Keep

@EntryMethod
fun logFault(msg: String) {
    LoggerHolder.log(
        ILogger.LEVEL_FAULT,
        LogTag.DEFAULT.name,
        msg,
        null,
        INVALID_FILE_NAME,
        INVALID_METHOD_NAME,
        INVALID_LINE_NUMBER
    )
}

/**
 * message() runs on every call with no level check before it; called with no arguments, it logs a
 * null message under the default tag, which LogcatLogger prints as an empty string.
 */
inline fun logDebug(
    tag: LogTag = LogTag.DEFAULT,
    message: () -> (String?) = { null }
) {
    LoggerHolder.log(
        ILogger.LEVEL_DEBUG,
        tag.name,
        message(),
        null,
        INVALID_FILE_NAME,
        INVALID_METHOD_NAME,
        INVALID_LINE_NUMBER
    )
}

inline fun logInfo(
    tag: LogTag = LogTag.DEFAULT,
    message: () -> (String?) = { null }
) {
    LoggerHolder.log(
        ILogger.LEVEL_INFO,
        tag.name,
        message(),
        null,
        INVALID_FILE_NAME,
        INVALID_METHOD_NAME,
        INVALID_LINE_NUMBER
    )
}

inline fun logWarning(
    tag: LogTag = LogTag.DEFAULT,
    message: () -> (String?) = { null }
) {
    LoggerHolder.log(
        ILogger.LEVEL_WARNING,
        tag.name,
        message(),
        null,
        INVALID_FILE_NAME,
        INVALID_METHOD_NAME,
        INVALID_LINE_NUMBER
    )
}

inline fun logError(
    tag: LogTag = LogTag.DEFAULT,
    message: () -> (String?) = { null }
) {
    LoggerHolder.log(
        ILogger.LEVEL_ERROR,
        tag.name,
        message(),
        null,
        INVALID_FILE_NAME,
        INVALID_METHOD_NAME,
        INVALID_LINE_NUMBER
    )
}

/**
 * Same fault path as logFault(msg), but with a chosen tag; an exception thrown by the lambda
 * happens before any reporting.
 */
inline fun logFault(
    tag: LogTag = LogTag.DEFAULT,
    message: () -> (String?) = { null }
) {
    LoggerHolder.log(
        ILogger.LEVEL_FAULT,
        tag.name,
        message(),
        null,
        INVALID_FILE_NAME,
        INVALID_METHOD_NAME,
        INVALID_LINE_NUMBER
    )
}

/**
 * Unlike logError(tag, message), this attaches e, which LogcatLogger prints as its own stack-trace
 * entry.
 */
inline fun logError(
    e: Throwable,
    tag: LogTag = LogTag.DEFAULT,
    message: () -> (String?) = { null }
) {
    LoggerHolder.log(
        ILogger.LEVEL_ERROR,
        tag.name,
        message(),
        e,
        INVALID_FILE_NAME,
        INVALID_METHOD_NAME,
        INVALID_LINE_NUMBER
    )
}

/**
 * Attaches e at warning level, so AssertionLogger neither reports nor asserts, whatever the debug
 * flag.
 */
inline fun logWarning(
    e: Throwable,
    tag: LogTag = LogTag.DEFAULT,
    message: () -> (String?) = { null }
) {
    LoggerHolder.log(
        ILogger.LEVEL_WARNING,
        tag.name,
        message(),
        e,
        INVALID_FILE_NAME,
        INVALID_METHOD_NAME,
        INVALID_LINE_NUMBER
    )
}
