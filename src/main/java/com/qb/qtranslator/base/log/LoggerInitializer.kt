package com.qb.qtranslator.base.log

import com.tencent.wemeet.sdk.libraryloader.LibraryLoader
import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder

/**
 * 日志初始化器
 *
 * 负责加载 native 库并初始化 C++ 日志系统。
 *
 * 幂等性：多次调用安全，只会初始化一次
 */
object LoggerInitializer {
    /**
     * 初始化状态标志
     * 使用 @Volatile 确保多线程可见性
     */
    @Volatile
    private var initialized = false

    /**
     * C++ 日志级别
     */
    private const val logLevel = 6

    /**
     * 初始化日志系统
     *
     * 幂等性：多次调用安全，只会初始化一次
     *
     * @param logDir 日志目录路径
     * @param logPrefix 日志文件前缀
     */
    @Synchronized
    fun initLog(logDir: String, logPrefix: String) {
        // 幂等性保证：避免重复初始化
        if (initialized) {
            // initialized is set only after both loads, the native init and the first log call
            // succeed. If any of them throws, the next call runs the whole sequence again.
            // @Synchronized makes concurrent first callers wait here, so the native init runs at
            // most once.
            return
        }

        // 加载必要的 native 库
        LibraryLoader.global.loadLibrary("wemeet_base")
        // Both libraries are loaded before nativeInitLog, because this object's external functions
        // are resolved from a loaded library. Calling them earlier throws UnsatisfiedLinkError.
        LibraryLoader.global.loadLibrary("translator_base_jni")

        // 调用 C++ native 方法进行实际的初始化
        nativeInitLog(
            logDir,
            logPrefix,
            true,
            logLevel
        )

        // 记录初始化完成日志（用于诊断）
        LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "end initLog------->", null, "LoggerInitializer.kt", "initLog", 22)

        // 标记为已初始化
        initialized = true
    }

    /**
     * JNI 方法：初始化日志系统
     * 
     * @param logDir 日志文件存储目录
     * @param logPrefix 日志文件名前缀
     * @param console 是否启用控制台输出
     * @param level 日志级别
     */
    private external fun nativeInitLog(
        logDir: String,
        logPrefix: String,
        console: Boolean,
        level: Int
    )

    /**
     * JNI 方法：初始化基础日志系统
     * 
     * @param logDir 日志文件存储目录
     * @param logPrefix 日志文件名前缀
     * @param level 日志级别
     */
    private external fun nativeInitBaseLog(
        logDir: String,
        logPrefix: String,
        level: Int
    )

    /**
     * JNI 方法：禁用 C++ 日志断言
     * 
     * @param disable true 表示禁用断言
     */
    external fun nativeDisableLogAssert(disable: Boolean)

    /**
     * JNI 方法：写入文件日志
     * 
     * @param logDir 日志文件存储目录
     * @param level 日志级别
     * @param fileSize 日志文件大小
     * @param fileNamePrefix 日志文件名前缀
     * @param message 日志消息
     */
    external fun writeFileLog(
        logDir: String,
        level: Int,
        fileSize: Int,
        fileNamePrefix: String,
        message: String
    )
}
