package util.function

import kotlin.Function as BaseFunction

/**
 * Invoke is an operator, so instances are called as f(a, b, c, d, e).
 */
interface PentaFunction<P1, P2, P3, P4, P5, R> : BaseFunction<R> {
    operator fun invoke(param1: P1, param2: P2, param3: P3, param4: P4, param5: P5): R
}
