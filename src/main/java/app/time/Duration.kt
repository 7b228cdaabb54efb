/*
 * Packs a duration into one Long whose lowest bit selects the unit: 0 means the remaining bits
 * hold nanoseconds, and 1 means milliseconds. The builders in DurationKt create these raw values
 * and pass them through validate, which checks ranges only when debug flags are on.
 */
package app.time

internal const val NANOS_MAX = 4611686018426999999L
internal const val MILLIS_MAX = 4611686018427387903L
internal const val MILLIS_NANOS_THRESHOLD = 4611686018426L

class Duration : Comparable<Duration> {
    override fun compareTo(other: Duration): Int {
        return 0
    }

    companion object {
        /**
         * Stored as raw millisecond-encoded Longs; ZERO is the nanosecond encoding of 0.
         */
        private val INFINITE: Long = MILLIS_MAX.toDuration()
        private val NEG_INFINITE: Long = (-MILLIS_MAX).toDuration()
        private val ZERO: Long = validate(0L)

        private fun isInNanos(rawValue: Long): Boolean {
            // Example: raw 6 has low bit 0, so it is 3 ns; raw 11 has low bit 1, so value(11) is 5
            // ms.
            return (rawValue.toInt() and 1) == 0
        }

        private fun value(rawValue: Long): Long {
            return rawValue shr 1
        }

        /**
         * Returns rawValue unchanged. With debug on, a nanosecond value must lie within
         * ±NANOS_MAX. A millisecond value must lie within ±MILLIS_MAX but outside
         * ±MILLIS_NANOS_THRESHOLD, where the nanosecond form should have been used.
         */
        fun validate(rawValue: Long): Long {
            if (DebugFlags.isEnabled()) {
                if (isInNanos(rawValue)) {
                    if (value(rawValue) !in -NANOS_MAX..NANOS_MAX) {
                        throw AssertionError(value(rawValue).toString() + " ns is out of nanoseconds range")
                    }
                } else if (value(rawValue) !in -MILLIS_MAX..MILLIS_MAX) {
                    throw AssertionError(value(rawValue).toString() + " ms is out of milliseconds range")
                } else if (value(rawValue) in -MILLIS_NANOS_THRESHOLD..MILLIS_NANOS_THRESHOLD) {
                    throw AssertionError(value(rawValue).toString() + " ms is denormalized")
                }
            }
            return rawValue
        }
    }
}
