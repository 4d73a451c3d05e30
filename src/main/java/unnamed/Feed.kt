/*
 * Base for a paged feed: subclasses supply the repository, fetching, result handling and item
 * insertion, while the base holds the loaded items and reports their count and whether the
 * repository has another page.
 */
package unnamed

import com.velsalin.fireworklibrary.FeedRepository

/**
 * Base class for a paged feed of items.
 */
abstract class Feed<T>(val feedId: Int){
    /**
     * Internal so same-module subclasses can fill it; count reads its size.
     */
    internal val feedItems = arrayListOf<T>()
    internal val set = hashSetOf<String>()


    abstract fun getFeedRepository(): FeedRepository<T>

    abstract suspend fun getFeed(size: Int = 20): FeedResult<T>
    abstract fun forceFeedExpire()
    abstract fun handleResult(result: FeedResult<T>): FeedResult<T>
    abstract fun getType(): FeedType
    abstract fun insertFeedItemAtIndex(index: Int, video: T)

    val count get() = feedItems.size

    /**
     * Read from the repository on every call, not from feedItems.
     */
    fun isNextPageAvailable(): Boolean = getFeedRepository().hasNextPage
}
