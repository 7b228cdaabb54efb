/*
 * Forwarding wrappers for building virtual child nodes in a ViewStructure.
 */
package app.autofill

import android.view.ViewStructure

object ViewStructureHelper {
    /**
     * Returns the index of the first added child; pass it and the following indices to newChild to
     * fill each added slot.
     */
    fun addChildCount(structure: ViewStructure, count: Int): Int {
        return structure.addChildCount(count)
    }

    fun newChild(structure: ViewStructure, index: Int): ViewStructure? {
        return structure.newChild(index)
    }

    fun setDimens(structure: ViewStructure, left: Int, top: Int, scrollX: Int, scrollY: Int, width: Int, height: Int) {
        structure.setDimens(left, top, scrollX, scrollY, width, height)
    }

    fun setId(structure: ViewStructure, id: Int, packageName: String?, typeName: String?, entryName: String?) {
        structure.setId(id, packageName, typeName, entryName)
    }
}
