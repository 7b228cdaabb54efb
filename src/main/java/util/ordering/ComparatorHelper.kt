package util.ordering

import java.util.Comparator

/**
 * Returns a comparator using the provided [selectors] callbacks to extract and compare Comparable sort keys.
 */
fun <T> compareBy(
    vararg selectors: (T) -> Comparable<*>
): Comparator<T> {
    // At least one selector is required; an empty call throws IllegalArgumentException.
    require(selectors.size > 0)
    return Comparator { a, b -> compareWithSelectors(a, b, selectors) }
}

/**
 * Null sorts before any non-null value; two nulls or the same instance compare as equal.
 */
fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int = when {
    a === b -> 0
    a == null -> -1
    b == null -> 1
    else -> (a as Comparable<Any>).compareTo(b)
}

private fun <T> compareWithSelectors(
    a: T,
    b: T,
    selectors: Array<out (T) -> Comparable<*>>
): Int {
    // Selectors are tried in order; the first non-zero result decides.
    for (s in selectors) {
        val cmp = compareNullable(s(a), s(b))
        if (cmp != 0) return cmp
    }
    return 0
}
