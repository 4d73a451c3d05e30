package unnamed

/** The user's choice for one notification channel. */
data class NotificationChannelEntry(val channelId: String, val enabled: Boolean)

/** The user's choice for one notification group. */
data class NotificationGroupEntry(val groupId: String, val enabled: Boolean)
