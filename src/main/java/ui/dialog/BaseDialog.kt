package ui.dialog

import androidx.appcompat.app.k_2

/**
 * Final class with a protected constructor, so only its own members can instantiate it.
 */
class BaseDialog protected constructor() : k_2(null, 0)
