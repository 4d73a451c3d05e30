package unnamed

/** A notification channel as the server sends it; an absent field takes its default. */
data class ChannelDto(
    val id: String = "",
    val name: String = "",
    val description: String = "",
    val groupId: String = "",
    val priority: ChannelPriority = ChannelPriority.DEFAULT,
    val enabled: Boolean = true,
    val pushConfig: PushConfigDto? = null,
    val emailConfig: EmailConfigDto? = null,
    val smsConfig: SmsConfigDto? = null
)

/** A channel's priority; [number] is what the app stores. */
enum class ChannelPriority(val number: Int) { LOW(0), DEFAULT(1), HIGH(2) }

/**
 * Unlike the channel fields, these have no defaults.
 */
data class PushConfigDto(val enabled: Boolean, val topic: String)

data class EmailConfigDto(val enabled: Boolean)

/**
 * An sms config sent without ids gets an empty list rather than null.
 */
data class SmsConfigDto(val enabled: Boolean, val ids: List<String> = emptyList())
