/*
 * Adds a suppressed exception to a throwable through Throwable.addSuppressed, found once by
 * reflection in a lazily initialized holder, so the call does nothing where that method is absent.
 * It also supplies a b_2 as the c_2 collector.
 */
package throwableutil

import random.b_2
import random.c_2
import java.lang.reflect.Method

open class SuppressionHelper {
    open fun addSuppressedSafe(cause: Throwable, exception: Throwable) {
        ThrowableMethodCache.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createCollector(): c_2 {
        return b_2()
    }

    private object ThrowableMethodCache {
        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            addSuppressedMethod = methods.firstOrNull { it.name == "addSuppressed" && it.parameterTypes.single() == Throwable::class.java }
            getSuppressedMethod = methods.firstOrNull { it.name == "getSuppressed" }
        }
    }
}
