/*
 * Random2 is an abstract random source; its Default companion forwards every call to an
 * implementation chosen by PlatformLoader and serializes as a singleton. nextInt(from, until)
 * derives ranged values from nextBits and nextInt alone.
 */
package random

import java.io.Serializable
import throwableutil.PlatformLoader

abstract class Random2 {
    abstract fun nextBits(bitCount: Int): Int
    abstract fun nextInt(): Int
    abstract fun nextInt(until: Int): Int
    open fun nextInt(from: Int, until: Int): Int {
        checkRangeBounds(from, until)

        // n is the range size and can wrap: for from = -2 and until = Int.MAX_VALUE it overflows
        // to a negative number.
        val n = until - from

        if (n > 0 || n == Int.MIN_VALUE) {
            // n and -n keeps only the lowest set bit, so it equals n only for powers of two. For n
            // = 8, three random bits map directly to 0..7.
            if ((n and -n) == n) { // n is a power of 2, including Int.MIN_VALUE
                val bitCount = fastLog2(n)
                return from + nextBits(bitCount)
            } else {
                // n is not a power of 2
                while (true) {
                    // This draws a non-negative 31-bit value. The sum overflows negative only when
                    // bits falls in the last partial block of n values, which is rejected. For n =
                    // 10 and bits = 25, value is 5, 25 - 5 + 9 = 29 is not negative, and from + 5
                    // is returned.
                    val bits = nextInt() ushr 1
                    val value = bits % n
                    if (bits - value + (n - 1) >= 0) {
                        return from + value
                    }
                }
            }
        }

        // n <= 0 && n != Int.MIN_VALUE
        while (true) {
            // The range is wider than Int can count, so full ints are drawn until one lands inside
            // [from, until).
            val rnd = nextInt()
            if (rnd in from until until) {
                return rnd
            }
        }
    }

    companion object Default : Random2(), Serializable {

        private val defaultImpl: Random2 = PlatformLoader.loadDefault()

        // Serialized in place of Default; resolves back to Default when read
        private object SerialProxy : Serializable {
            private const val serialVersionUID = 0L

            private fun readResolve(): Any = Random2
        }

        private fun writeReplace(): Any = SerialProxy

        override fun nextBits(bitCount: Int): Int = defaultImpl.nextBits(bitCount)
        override fun nextInt(): Int = defaultImpl.nextInt()
        override fun nextInt(until: Int): Int = defaultImpl.nextInt(until)
        override fun nextInt(from: Int, until: Int): Int = defaultImpl.nextInt(from, until)

    }
}
