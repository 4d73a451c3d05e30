package com.velsalin.fireworklibrary

import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.FeedResult
import unnamed.Playlist
import unnamed.VideoItem

/** One page of a feed as the server answers it; nextPage is null on the last page. */
class FeedPage(
    @SerializedName("channel_id") val channelId: String?,
    @SerializedName("playlists") val playlists: List<Playlist>?,
    @SerializedName("videos") val videos: List<VideoItem>?,
    @SerializedName("next_page") val nextPage: String?,
    @SerializedName("expires_in") val expiresIn: Long?
)

/**
 * Repository of a paged feed at [path] of the server: each load asks for the page after the last
 * one (GET path?page_size=..&page=..), and [items] picks the page's items.
 */
class FeedRepository<T>(
    private val path: String,
    var channelId: String? = null,
    private val items: (FeedPage) -> List<T>?
) {
    /**
     * True until a page arrives without next_page. reset makes it true again.
     */
    var hasNextPage = true
        private set
    private var nextPage: String? = null

    /** Seconds that the loaded items stay valid, as the last page said; null: they don't expire. */
    var expiresIn: Long? = null
        private set

    suspend fun loadPage(size: Int): FeedResult<T> {
        val page = try {
            withContext(Dispatchers.IO) {
                val url = FwSDK.url(path).addQueryParameter("page_size", size.toString())
                // The first load, and the first after reset, send no page parameter, so the server
                // picks its first page.
                nextPage?.let { url.addQueryParameter("page", it) }
                FwSDK.get(url.build(), FeedPage::class.java)
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so the caller's scope still ends. Any other failure becomes
            // an Error and leaves the paging state unchanged.
            if (e is kotlinx.coroutines.CancellationException) throw e
            return FeedResult.Error(e.message ?: e.toString())
        }
        // The paging state changes only here, in the caller's context, so a cancelled load
        // leaves it as it was.
        nextPage = page.nextPage
        hasNextPage = page.nextPage != null
        expiresIn = page.expiresIn
        // A page without channel_id keeps the channel id known so far.
        page.channelId?.let { channelId = it }
        // A page with no item list gives an empty Feed, not an Error.
        return FeedResult.Feed(items(page).orEmpty())
    }

    /**
     * expiresIn and channelId survive a reset.
     */
    fun reset() {
        nextPage = null
        hasNextPage = true
    }
}
