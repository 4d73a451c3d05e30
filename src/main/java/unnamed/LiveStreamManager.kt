/*
 * Process-wide relay that forwards live stream user events to one registered listener, passing its
 * shared event details. Events are dropped while no listener is set.
 */
package unnamed

object LiveStreamManager {
    var liveStreamEventListener: LiveStreamEventListener? = null
    val liveStreamEventDetails = LiveStreamEventDetails("")
    /**
     * One chat details object is reused for every chat, so a listener that keeps it sees later
     * messages overwrite its fields.
     */
    val chatDetails = LiveStreamChatDetails(liveStreamEventDetails, "", "", "")

    fun addFireworkLiveStreamEventListener(listener: LiveStreamEventListener) {
        // Registering replaces any earlier listener rather than adding another.
        this.liveStreamEventListener = listener
    }

    fun userJoined() {
        this.liveStreamEventListener?.userJoined(liveStreamEventDetails)
    }

    fun userLeft() {
        this.liveStreamEventListener?.userLeft(liveStreamEventDetails)
    }

    fun userSentChat(id: String, username: String, text: String) {
        chatDetails.chatId = id
        chatDetails.username = username
        chatDetails.text = text
        chatDetails.liveStreamDetails = liveStreamEventDetails
        this.liveStreamEventListener?.userSentChat(chatDetails)
    }

    fun userSentLike() {
        this.liveStreamEventListener?.userSentLike(liveStreamEventDetails)
    }
}
