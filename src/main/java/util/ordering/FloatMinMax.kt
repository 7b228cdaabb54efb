package util.ordering

import kotlin.math.max
import kotlin.math.min

/**
 * Returns the largest of the given Float values.
 * If any value is NaN, returns NaN.
 */
fun maxOf(first: Float, vararg other: Float): Float {
    var result = first
    for (element in other) {
        // kotlin.math.max propagates NaN, so maxOf(1f, Float.NaN, 3f) is NaN.
        result = max(result, element)
    }
    return result
}

/**
 * Returns the smallest of the given Float values.
 * If any value is NaN, returns NaN.
 */
fun minOf(first: Float, vararg other: Float): Float {
    var result = first
    for (element in other) {
        // As with max, one NaN makes the whole result NaN.
        result = min(result, element)
    }
    return result
}
