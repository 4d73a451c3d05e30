package unnamed

/** The presenter of the settings rows: the sticky notification's state and commands. */
interface Presenter<V> {
    /**
     * The stored state; start and clear act on the running notification.
     */
    fun isStickyNotificationEnabled(): Boolean
    fun startStickyNotification()
    fun clearStickyNotification()
}
