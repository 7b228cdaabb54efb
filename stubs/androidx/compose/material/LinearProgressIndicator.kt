/*
 * Stands in for Compose Material's LinearProgressIndicator (androidx.compose.material, not
 * served): a track in the background colour with the progress fraction (0..1) drawn over it from
 * the start, both with the given stroke cap.
 */
package androidx.compose.material

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap

@Composable
fun LinearProgressIndicator(
    progress: Float,
    modifier: Modifier = Modifier,
    color: Color = Color.Black,
    backgroundColor: Color = Color.LightGray,
    strokeCap: StrokeCap = StrokeCap.Butt,
) {
    Canvas(modifier) {
        val y = size.height / 2
        val inset = if (strokeCap == StrokeCap.Butt) 0f else size.height / 2
        val start = inset
        val end = size.width - inset
        drawLine(backgroundColor, Offset(start, y), Offset(end, y), size.height, strokeCap)
        val fraction = progress.coerceIn(0f, 1f)
        if (fraction > 0f) {
            drawLine(color, Offset(start, y), Offset(start + (end - start) * fraction, y), size.height, strokeCap)
        }
    }
}
