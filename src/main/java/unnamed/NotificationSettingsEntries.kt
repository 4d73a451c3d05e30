package unnamed

/** The user's choice for one notification channel. */
data class NotificationChannelEntry(val channelId: String, val enabled: Boolean)

/** The user's choice for one notification group. */
data class NotificationGroupEntry(val groupId: String, val enabled: Boolean)

/**
 * The values that NotificationPreferences holds. Its message info in the first commit hides the
 * field layout, so these are plain values, not protobuf messages of their own.
 */
data class ChannelPreference(val channelId: String, val enabled: Boolean)

data class GroupPreference(val groupId: String, val enabled: Boolean)
