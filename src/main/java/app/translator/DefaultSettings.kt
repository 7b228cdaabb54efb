/*
 * Answers each Settings query it overrides with a constant: mode 2 and priority 0, with compact
 * and retry off and every other flag on. Because every value is a constant, instances hold no
 * state.
 */
package app.translator

class DefaultSettings : Settings {
    override fun getMode(): Int = 2
    override fun isCompact(): Boolean = false
    override fun isAutoTranslate(): Boolean = true
    override fun isShowBanner(): Boolean = true
    override fun isRetryEnabled(): Boolean = false
    override fun getPriority(): Int = 0
    override fun isCacheEnabled(): Boolean = true
    override fun isScrollable(): Boolean = true
    override fun isZoomAllowed(): Boolean = true
    override fun isJsEnabled(): Boolean = true
    override fun isDomStorage(): Boolean = true
    override fun isLoadImages(): Boolean = true
    override fun isPopupBlocked(): Boolean = true
}
