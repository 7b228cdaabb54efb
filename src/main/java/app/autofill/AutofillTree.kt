/*
 * Maps integer ids to autofill nodes and routes a filled value to the matching node's callback.
 */
package app.autofill

class AutofillTree {
    val nodes = mutableMapOf<Int, AutofillNode>()

    /**
     * Returns null and does nothing when the id is unknown or the node has no callback.
     */
    fun fill(childId: Int, value: String) =
      nodes[childId]?.onFill?.invoke(value)
}
