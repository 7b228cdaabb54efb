/*
 * Pairs a handler with a guard predicate. Callers can query the guard, and invoking it with a
 * rejected value throws IllegalArgumentException from require.
 */
package com.tencent.wemeet.jnilib.base

public class PartialFunction<P, R>(
    private val canProcess: (P) -> Boolean,
    private val handler: (P) -> R
) : (P) -> R {

    fun isCanProcess(value: P): Boolean {
        return canProcess.invoke(value)
    }

    override fun invoke(p1: P): R {
        require((canProcess.invoke(p1))) { "value: ($p1) isn't support by this function" }
        return handler.invoke(p1)
    }
}
