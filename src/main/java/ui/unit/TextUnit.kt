/*
 * Wraps a Long. toString names only three exact packed values, 0, 1 shl 32 and 2 shl 32, and
 * reports any other value as Invalid.
 */
package ui.unit

/**
 * 文本单位的类型：未指定（Unspecified）、sp 或 em。
 */
@kotlin.jvm.JvmInline // 注解表示这是一个内联值类
value class TextUnit @PublishedApi internal constructor(private val packedValue: Long) {
  companion object {
    val Unspecified: TextUnit = TextUnit(0L)
    val Sp: TextUnit = TextUnit(4294967296L)
    val Em: TextUnit = TextUnit(8589934592L)
  }

  override fun toString(): String {
    return when (packedValue) {
      Unspecified.packedValue -> "Unspecified"
      Sp.packedValue -> "Sp"
      Em.packedValue -> "Em"
      else -> "Invalid"
    }
  }
}
