/*
 * Wraps one private enabled flag as an Option; no code here reads it.
 */
package app.settings

import options.Option

class BooleanOption(private val enabled: Boolean) : Option
