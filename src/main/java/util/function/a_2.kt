/*
 * Keeps two maps in step so that an indication instance and its RippleHostView can each be looked
 * up from the other. d records both directions, and c drops the instance together with its reverse
 * entry.
 */
package util.function

// Two-way association between indication instances and their ripple host views
internal class a_2 {

    private val a: MutableMap<w.a_2, RippleHostView> =
        mutableMapOf()

    private val b: MutableMap<RippleHostView, w.a_2> =
        mutableMapOf()

    fun a(indicationInstance: w.a_2): RippleHostView? =
        a[indicationInstance]

    fun b(rippleHostView: RippleHostView): w.a_2? =
        b[rippleHostView]

    /**
     * The view is looked up first because removing the forward entry first would lose the key
     * needed to clear the reverse map.
     */
    fun c(indicationInstance: w.a_2) {
        val view = a[indicationInstance]
        if (view != null) {
            b.remove(view)
        }
        a.remove(indicationInstance)
    }

    fun d(indicationInstance: w.a_2, rippleHostView: RippleHostView) {
        a[indicationInstance] = rippleHostView
        b[rippleHostView] = indicationInstance
    }
}
