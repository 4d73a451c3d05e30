/*
 * Fills the placeholder items of a feed with ads loaded through the SDK loaders. Taboola items
 * load first, and then Google banners. The loaded items replace their placeholders in feed order.
 * Taboola items without impression metadata are then dropped, unless they use the header template,
 * and so are banners without an ad view. Separate entry points load a single banner.
 */
package unnamed

import io.reactivex.Single
import okhttp3.internal.toImmutableList
import javax.inject.Inject

class SdkItemsProcessor @Inject constructor(
        private val taboolaLoader: TaboolaLoader,
        private val googleBannerItemLoader: GoogleBannerItemLoader) {

    /**
     * The banner load starts only after the Taboola Single succeeds, and a failure in either load
     * fails the whole result.
     */
    fun loadFeedItems(feedItems: List<FeedItem>): Single<List<FeedItem>> {
        return taboolaLoader.loadItems(feedItems.filterIsInstance(TaboolaItem::class.java))
                .flatMap { mergeWithLoadedBanners(feedItems, it) }
    }

    private fun mergeWithLoadedBanners(feedItems: List<FeedItem>, taboolaItems: List<TaboolaItem>): Single<List<FeedItem>> {
        return googleBannerItemLoader.loadBanners(feedItems.filterIsInstance(GoogleBannerItem::class.java))
                .map { buildMergedFeed(feedItems, taboolaItems, it) }
    }

    private fun buildMergedFeed(feedItems: List<FeedItem>, taboolaItems: List<TaboolaItem>, loadedGoogleBanners: List<GoogleBannerItem>): List<FeedItem> {
        // Copies go into mutable lists, so the in-place replacements and removeFirst calls never
        // touch the caller's lists. The merged result is returned read-only.
        return mergeItems(feedItems.toMutableList(), taboolaItems.toMutableList(), loadedGoogleBanners.toMutableList()).toImmutableList()
    }

    private fun mergeItems(feedItems: MutableList<FeedItem>
                           , taboolaItems: MutableList<TaboolaItem>
                           , loadedGoogleBanners: MutableList<GoogleBannerItem>): List<FeedItem> {
        // Loaded items fill placeholders of the same type in order. With three TaboolaItem slots
        // and two loaded items, the first two slots are replaced and the third keeps its original
        // item, which the filters below then judge.
        for (index in 0..feedItems.lastIndex) {
            when (feedItems[index]) {
                is TaboolaItem -> {
                    if (taboolaItems.isNotEmpty()) feedItems[index] = taboolaItems.removeFirst()
                }
                is GoogleBannerItem -> {
                    if (loadedGoogleBanners.isNotEmpty())
                        feedItems[index] = loadedGoogleBanners.removeFirst()
                }
            }
        }
        // Invalid Taboola items are removed first, and then empty banners, from the same list.
        return removeInvalidTaboolaItems(feedItems).removeEmptyBanners()
    }

    private fun MutableList<FeedItem>.removeEmptyBanners(): MutableList<FeedItem> {
        val banners = filterIsInstance(GoogleBannerItem::class.java)

        val emptyBanners = banners.filter { it.adView == null }
        emptyBanners.forEach {
            remove(it)
        }
        return this
    }

    private fun removeInvalidTaboolaItems(feedItems: MutableList<FeedItem>): MutableList<FeedItem> {
        val taboolaItems = feedItems.filterIsInstance(TaboolaItem::class.java)
        // An item using the header template is kept even without impression metadata.
        val invalidItems = taboolaItems.filter { it.getImpressionMetadata() == null && it.getTemplateName() != "taboola_sdk_header_view" }
        invalidItems.forEach {
            feedItems.remove(it)
        }
        return feedItems
    }

    fun loadBannerItem(banner: Banner): Single<Banner> {
        return googleBannerItemLoader.loadBanner(banner)
    }

    /** A banner that loads no ad fails, so that the caller falls back to its empty payload. */
    fun process(banner: Banner): Single<BannerPayload> =
        loadBannerItem(banner).map { loaded ->
            BannerPayload(loaded.placementId, loaded.id, checkNotNull(loaded.adView) { "No ad for banner ${loaded.id}" })
        }
}
