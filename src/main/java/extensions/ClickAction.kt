package extensions

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/** Runs the action when the element is tapped. */
fun Modifier.clickAction(action: () -> Unit): Modifier = this.clickable(onClick = action)
