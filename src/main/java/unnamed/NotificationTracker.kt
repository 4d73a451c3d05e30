package unnamed

/** Tracks what the user does with the notification list. */
interface NotificationTracker {
    /**
     * PUSH or INBOX tells which way the list was opened; every tracked call carries one.
     */
    enum class NotificationSource { PUSH, INBOX }
    enum class NotificationType { NEWS, PROMOTION }

    fun trackOpened(source: NotificationSource)
    fun trackError(code: Int, message: String, source: NotificationSource)
    /**
     * position is the row's index in the list.
     */
    fun trackItemClick(item: NotificationItem, position: Int, type: NotificationType, source: NotificationSource)
    fun trackTitle(title: String, source: NotificationSource)
}

/** One row of the notification list. */
data class NotificationItem(
    val title: String?,
    val subtitle: String?,
    val imageUrl: String?,
    val link: String?,
    val isRead: Boolean,
    val timestamp: Long
)
