package util.function

import kotlin.Function as BaseFunction

/**
 * Invoke is an operator, so instances are called as f(a, b, c).
 */
interface TriFunction<P1, P2, P3, R> : BaseFunction<R> {
    operator fun invoke(param1: P1, param2: P2, param3: P3): R
}
