/*
 * The combined function accepts whatever either side accepts, and the receiver wins when both do.
 */
package com.tencent.wemeet.jnilib.base

// ——————————————————————————————————————————————
// 把两个偏函数合并成一个新的偏函数
// ——————————————————————————————————————————————
infix fun <P : Any, R : Any> PartialFunction<in P, out R>.orElse(that: PartialFunction<in P, out R>): PartialFunction<P, R> =
    PartialFunction(canProcess = { this.isCanProcess(it) || that.isCanProcess(it) }, handler = {
        if (this.isCanProcess(it)) {
            this.invoke(it)
        } else {
            // Reached only when the receiver rejects; that re-checks its own guard inside invoke.
            that.invoke(it)
        }
    })
