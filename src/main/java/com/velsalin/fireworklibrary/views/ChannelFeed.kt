package com.velsalin.fireworklibrary.views

import com.velsalin.fireworklibrary.FeedRepository
import unnamed.Feed
import unnamed.FeedResult
import unnamed.FeedType

/**
 * A feed of a channel's content, paged from its repository; items are kept once each by
 * [idOf], in the order they first came.
 */
class ChannelFeed<T>(
    feedId: Int,
    private val type: FeedType,
    private val repository: FeedRepository<T>,
    private val idOf: (T) -> String
) : Feed<T>(feedId) {

    val channelId: String? get() = repository.channelId

    override fun getFeedRepository(): FeedRepository<T> = repository

    override suspend fun getFeed(size: Int): FeedResult<T> = handleResult(repository.loadPage(size))

    /**
     * The kept ids are cleared too; otherwise every item of the next load would be dropped as
     * already seen.
     */
    override fun forceFeedExpire() {
        feedItems.clear()
        set.clear()
        repository.reset()
    }

    /** Appends a page's new items and gives the whole feed; other results pass through. */
    override fun handleResult(result: FeedResult<T>): FeedResult<T> {
        if (result !is FeedResult.Feed) return result
        // set.add is false for an id already kept, so a repeat is dropped. For example, with "a"
        // kept, a page of a, b appends only b.
        result.feed.filterTo(feedItems) { set.add(idOf(it)) }
        // This returns a copy, so later appends do not change a result already handed out.
        return FeedResult.Feed(feedItems.toList())
    }

    override fun getType(): FeedType = type

    /**
     * The id is recorded so a later page carrying the same item skips it. This insert itself adds
     * the item even when its id is already kept.
     */
    override fun insertFeedItemAtIndex(index: Int, video: T) {
        feedItems.add(index, video)
        set.add(idOf(video))
    }
}
