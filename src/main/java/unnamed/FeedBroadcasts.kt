package unnamed

import android.content.Intent

/** The broadcast that tells the minus-one page that new cards are cached. */
object FeedBroadcasts {
    const val ACTION_FEED_UPDATED = "com.weldara.minusone.FEED_UPDATED"

    /**
     * The intent names only the action, so receivers must register for ACTION_FEED_UPDATED.
     */
    fun createUpdateIntent(): Intent = Intent(ACTION_FEED_UPDATED)
}
