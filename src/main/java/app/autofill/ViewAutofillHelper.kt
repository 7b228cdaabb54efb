/*
 * Binds a view to an AutofillTree and the system autofill manager, and marks the view as important
 * for autofill when it is constructed.
 */
package app.autofill

import android.view.View
import android.view.autofill.AutofillManager

class ViewAutofillHelper(val view: View, val autofillTree: AutofillTree) : AutofillHost {
    /**
     * Construction fails with IllegalStateException if the service lookup returns null.
     */
    val autofillManager: AutofillManager =
      view.context.getSystemService(AutofillManager::class.java)
        ?: throw IllegalStateException("Autofill service could not be located.")

    init {
        // 1 is View.IMPORTANT_FOR_AUTOFILL_YES.
        view.importantForAutofill = 1
    }
}
