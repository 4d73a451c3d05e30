package unnamed

/**
 * The app's feature switches: flags of this build (the release of the app that ships minus one),
 * and the partner-documents switch kept in the settings.
 */
object FeatureToggles {
    private val PARTNER_DOCUMENTS = PreferenceKey<Boolean>("partner_documents")

    /**
     * False when the setting was never stored.
     */
    fun isEnabled(huubPreferences: HuubPreferences): Boolean = huubPreferences.get(PARTNER_DOCUMENTS, false)

    /**
     * Always on in this build.
     */
    fun isMinus1Enabled(): Boolean = true

    /**
     * Follows AppConfig.isDebug, the same as isDebug, so the two always change together.
     */
    fun isDevelopmentEnabled(): Boolean = AppConfig.isDebug()

    fun isDebug(): Boolean = AppConfig.isDebug()
}

/** Facts of this build. */
object AppConfig {
    /**
     * False, so isDebug and isDevelopmentEnabled both report false.
     */
    private const val DEBUG = false

    fun isDebug(): Boolean = DEBUG
}
