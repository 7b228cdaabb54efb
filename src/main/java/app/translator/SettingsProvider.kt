/*
 * Decouples where a Settings object comes from; SettingsHolder implements it with lazily built
 * defaults.
 */
package app.translator

interface SettingsProvider {
    fun getSettings(): Settings
}
