package unnamed

/** Identifies the live stream that an event belongs to. */
data class LiveStreamEventDetails(val liveStreamId: String)
