package unnamed

import android.view.View
import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.FeedRepository
import com.velsalin.fireworklibrary.views.ChannelFeed

/** Holds the video feed that the player shows and the embed that opened it. */
object VideoTracker {
    var videoFeed: ChannelFeed<VideoItem>? = null
        /**
         * Only getVideoFeed replaces the feed, and each call replaces the previous one.
         */
        private set
    /**
     * Open to writes from anywhere, unlike videoFeed.
     */
    var embedInstance: EmbedInstance? = null

    /**
     * Makes the videos of a channel's playlist the player's feed; the player opens it at contentId,
     * which EmbedInstance.playVideo hands on.
     */
    fun getVideoFeed(
        contentId: String,
        type: FeedType,
        channelId: String?,
        playlistId: String
    ): ChannelFeed<VideoItem> {
        val repository = FeedRepository("embed/channels/$channelId/playlists/$playlistId/videos", channelId) {
            it.videos
        }
        // generateViewId gives a fresh id each call, so feeds never share an id.
        return ChannelFeed(View.generateViewId(), type, repository, VideoItem::id)
            .also { videoFeed = it }
    }
}
