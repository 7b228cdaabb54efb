/*
 * Marks the parameter that receives the caller's source file name.
 */
package com.tencent.wemeet.sdk.util.log

@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.BINARY)
annotation class InjectFileName
