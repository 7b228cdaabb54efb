/*
 * Marks the parameter that receives the caller's method name.
 */
package com.tencent.wemeet.sdk.util.log

@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.BINARY)
annotation class InjectMethodName
