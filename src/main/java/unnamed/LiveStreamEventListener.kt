package unnamed

/** Receives the viewers' events of a live stream, through LiveStreamManager. */
interface LiveStreamEventListener {
    fun userJoined(details: LiveStreamEventDetails)
    fun userLeft(details: LiveStreamEventDetails)
    /**
     * Only a chat carries more than the stream id: its id, the sender's name and the text.
     */
    fun userSentChat(chatDetails: LiveStreamChatDetails)
    fun userSentLike(details: LiveStreamEventDetails)
}
