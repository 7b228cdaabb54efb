/*
 * Thin forwarding wrappers over the platform ViewStructure and AutofillValue calls used to
 * describe views to autofill and to read back filled values.
 */
package app.autofill

import android.view.ViewStructure
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue

object AutofillValueHelper {

    fun getAutofillId(structure: ViewStructure) = structure.autofillId

    /**
     * The four is* checks report which kind of value the autofill service supplied; read only the
     * value of the kind that is true.
     */
    fun isDate(autofillValue: AutofillValue) = autofillValue.isDate

    fun isList(autofillValue: AutofillValue) = autofillValue.isList

    fun isText(autofillValue: AutofillValue) = autofillValue.isText

    fun isToggle(autofillValue: AutofillValue) = autofillValue.isToggle

    fun setAutofillHints(structure: ViewStructure, autofillHints: Array<String>) {
        structure.setAutofillHints(autofillHints)
    }

    /**
     * Attaches a virtual child id under the given parent id, so one view can expose several
     * fillable entries.
     */
    fun setAutofillId(structure: ViewStructure, parent: AutofillId, virtualId: Int) {
        structure.setAutofillId(parent, virtualId)
    }

    fun setAutofillType(structure: ViewStructure, type: Int) {
        structure.setAutofillType(type)
    }

    /**
     * The platform getter throws if the value is not text, so check isText first.
     */
    fun getTextValue(autofillValue: AutofillValue): CharSequence = autofillValue.textValue
}
