package util.function

import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/**
 * RippleDrawable that reports itself as projected only while its dirty bounds are
 * being queried, and only when it is unbounded.
 */
private class UnprojectedRipple(private val bounded: Boolean) : RippleDrawable(
    ColorStateList.valueOf(0xFF000000.toInt()),
    /* content = */ null,
    // A white mask is used only for bounded ripples
    /* mask = */ if (bounded) ColorDrawable(android.graphics.Color.WHITE) else null
) {
    private var rippleColor: Color? = null
    private var rippleRadius: Int? = null
    private var projected = false

    // Below API 28 the alpha is doubled, capped at 1
    private fun Color.getRippleColor(alpha: Float): Color {
        // Below API 28 an alpha of 0.3 becomes 0.6, and 0.7 becomes 1.
        return copy(
            alpha = (if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) alpha * 2 else alpha).coerceAtMost(1f)
        )
    }

    /**
     * Sets the ripple color, adjusted by [alpha]; skipped when unchanged.
     */
    fun setColor(color: Color, alpha: Float) {
        val newColor = color.getRippleColor(alpha)
        val lastColor = rippleColor
        // Caches the last applied color so an unchanged color skips setColor.
        if (lastColor == null || lastColor != newColor) {
            this.rippleColor = newColor
            setColor(ColorStateList.valueOf(newColor.toArgb()))
        }
    }

    /**
     * Sets the ripple radius in pixels; skipped when unchanged.
     */
    fun trySetRadius(radius: Int) {
        val lastRadius = this.rippleRadius
        // Caches the last radius so an unchanged value is not reapplied.
        if (lastRadius == null || lastRadius != radius) {
            this.rippleRadius = radius
            RadiusHelper.setRadius(ripple = this, radius = radius)
        }
    }

    override fun isProjected(): Boolean = projected

    /**
     * For an unbounded ripple, projected is true only during super.getDirtyBounds. Every other isProjected
     * call sees false.
     */
    override fun getDirtyBounds(): Rect {
        if (!bounded) projected = true
        val dirtyBounds = super.getDirtyBounds()
        projected = false
        return dirtyBounds
    }

    companion object

    private object RadiusHelper {
        fun setRadius(ripple: RippleDrawable, radius: Int) {
            ripple.radius = radius
        }
    }
}
