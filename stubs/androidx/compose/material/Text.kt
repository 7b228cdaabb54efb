/*
 * Stands in for Compose Material's Text (androidx.compose.material, not served): the text drawn
 * with foundation's BasicText in the given style, with the colour and alignment set over it.
 */
package androidx.compose.material

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = TextStyle.Default,
) {
    val merged = style.merge(
        TextStyle(
            color = if (color.isSpecified) color else if (style.color.isSpecified) style.color else Color.Black,
            textAlign = textAlign ?: style.textAlign,
        )
    )
    BasicText(text = text, modifier = modifier, style = merged, overflow = overflow, maxLines = maxLines)
}
