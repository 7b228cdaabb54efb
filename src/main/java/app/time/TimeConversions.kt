/*
 * Converts amounts between TimeUnit2 values by mapping both units through toJava and calling the
 * target unit's convert with the source unit.
 */
package app.time

internal object TimeConversions {
  fun convert(sourceDuration: Long, sourceUnit: TimeUnit2, targetUnit: TimeUnit2): Long =
    targetUnit.toJava()
      .convert(sourceDuration, sourceUnit.toJava())
  
  fun convertExact(sourceDuration: Long, sourceUnit: TimeUnit2, targetUnit: TimeUnit2): Long =
    targetUnit.toJava()
      .convert(sourceDuration, sourceUnit.toJava())
}
