package unnamed

interface SettingsView {
    /**
     * The presenter calls these only while this view is attached.
     */
    fun startStickyNotificationService()
    fun clearStickyNotification()

    /** A link of remote config: [key] names the row whose intent opens [value]. */
    fun onConfigLoaded(key: String, value: String)
}
