/*
 * Holds one autofill entry: its child entries, optional screen bounds and an optional callback
 * that receives the filled text.
 */
package app.autofill

import geometry.Rect

class AutofillNode(
  val children: List<AutofillChildNode>,
  val bounds: Rect? = null,
  val onFill: ((String) -> Unit)? = null,
) {
    /**
     * Equal only when children, bounds and callback all compare equal. hashCode combines the same
     * three fields with multiplier 31 and treats a null bounds or callback as 0, so equal nodes
     * hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AutofillNode) return false
        if (children != other.children) return false
        if (bounds != other.bounds) return false
        if (onFill != other.onFill) return false
        return true
    }

    override fun hashCode(): Int {
        var result = children.hashCode()
        result = 31 * result + (bounds?.hashCode() ?: 0)
        result = 31 * result + (onFill?.hashCode() ?: 0)
        return result
    }

    companion object
}
