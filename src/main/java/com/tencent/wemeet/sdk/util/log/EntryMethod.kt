package com.tencent.wemeet.sdk.util.log

/**
 * 该注解本身没有意义，仅用于标记从外部入口接收命令的接口
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
annotation class EntryMethod
