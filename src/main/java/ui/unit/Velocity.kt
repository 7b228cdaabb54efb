/*
 * Keeps both components' float bits in one Long and unpacks them on every read of x or y. times
 * scales each component, so (2.0, 3.0) times 1.5 gives "(3.0, 4.5) px/sec".
 */
package ui.unit

/**
 * 速度，以像素/秒为单位。
 */
@kotlin.jvm.JvmInline // 注解表示这是一个内联值类
value class Velocity @PublishedApi internal constructor(private val packedValue: Long) {
    /** 水平速度（高 32 位）。 */
    val x get() = Float.fromBits((packedValue shr 32).toInt())

    /** 垂直速度（低 32 位）。 */
    val y get() = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt())

    companion object {
        /** 具有零水平和垂直速度的[Velocity]。 */
        val Zero = Velocity(0.0f, 0.0f)
    }

    /**
     * 将这个[Velocity]乘以一个标量值。
     */
    operator fun times(other: Float): Velocity {
        return Velocity(x * other, y * other)
    }

    override fun toString() = "($x, $y) px/sec"
}
