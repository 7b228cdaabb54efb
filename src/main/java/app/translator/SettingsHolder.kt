/*
 * Builds one DefaultSettings on the first getSettings call and returns that same instance
 * afterwards.
 */
package app.translator

class SettingsHolder : SettingsProvider {

    private val settings: DefaultSettings by lazy { DefaultSettings() }

    override fun getSettings(): Settings {
        return settings
    }
}
