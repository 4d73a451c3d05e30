package unnamed

/** A chat message sent in a live stream. */
data class LiveStreamChatDetails(
    var liveStreamDetails: LiveStreamEventDetails,
    var chatId: String,
    var username: String,
    var text: String
)
