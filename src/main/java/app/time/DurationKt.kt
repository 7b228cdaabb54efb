/*
 * Encodes Long amounts as raw durations, preferring nanoseconds when the amount fits and falling
 * back to clamped milliseconds.
 */
package app.time

import app.time.TimeConversions.convert
import app.time.TimeConversions.convertExact

/**
 * Treats the receiver as milliseconds, with no clamping.
 */
fun Long.toDuration(): Long = durationOfMillis(this)

private fun durationOfMillis(normalMillis: Long): Long =
  Duration.validate((normalMillis shl 1) + 1)

private fun durationOfNanos(normalNanos: Long): Long =
  Duration.validate(normalNanos shl 1)

fun Long.toDuration(unit: TimeUnit2): Long {
  val maxNanosInMillis = convertExact(NANOS_MAX,
    TimeUnit2.NANOSECONDS, unit)
  // Example: 1500 in MILLISECONDS is inside the bound, so it becomes 1,500,000,000 ns, raw
  // 3,000,000,000. Larger amounts are converted to milliseconds and clamped to ±MILLIS_MAX.
  return if (this in -maxNanosInMillis..maxNanosInMillis) {
    durationOfNanos(convertExact(this, unit, TimeUnit2.NANOSECONDS))
  } else {
    durationOfMillis(convert(this, unit, TimeUnit2.MILLISECONDS).coerceIn(-MILLIS_MAX,
      MILLIS_MAX))
  }
}
