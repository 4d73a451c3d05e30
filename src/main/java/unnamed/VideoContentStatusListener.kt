package unnamed

/** Told each feed state change with the number of items the feed shows. */
interface VideoContentStatusListener {
    /**
     * Called on every status change.
     */
    fun currentStatus(status: VideoContentStatus, text: String)
}
