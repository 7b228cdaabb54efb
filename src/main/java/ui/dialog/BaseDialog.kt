package ui.dialog

import android.content.Context
import androidx.appcompat.app.AppCompatDialog

/**
 * Final class with a protected constructor, so only its own members can instantiate it.
 */
class BaseDialog protected constructor(context: Context) : AppCompatDialog(context, 0)
