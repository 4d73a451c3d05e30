/*
 * Checks how SdkItemsProcessor merges loaded items back into a feed, using stub loaders. The item
 * loader returns whatever the test supplies, and the banner loader gives an AdView only to the
 * first banner it is given. Items are told apart by id through idOf, so the results can be
 * compared as lists of ids.
 */
package unnamed

import com.google.android.gms.ads.AdView
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SdkItemsProcessorTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Defaults to the widget template; a null metadata marks an item that carries no loaded
     * content.
     */
    private fun taboola(id: String, metadata: String?, template: String = "taboola_widget") =
        TaboolaItem(1, "news_item_taboola", id, metadata, template, "placement", "Title $id")

    private fun banner(id: String) =
        GoogleBannerItem(2, "news_item_banner", "unit", CategoryDto(1, "Top", true), "m", id, "pub", source = "feed")

    private fun idOf(item: FeedItem) = when (item) {
        is TaboolaItem -> item.id
        is GoogleBannerItem -> item.id
        else -> "?"
    }

    private fun processor(taboola: (List<TaboolaItem>) -> Single<List<TaboolaItem>>) = SdkItemsProcessor(
        object : TaboolaLoader() {
            override fun loadItems(items: List<TaboolaItem>) = taboola(items)
        },
        object : GoogleBannerItemLoader(context) {
            // Only the first banner gets an ad.
            override fun loadBanners(items: List<GoogleBannerItem>) =
                Single.just(items.mapIndexed { i, item -> if (i == 0) item.copy(adView = AdView(context)) else item })
        }
    )

    @Test
    fun loadedItemsFillPlaceholdersInOrderAndEmptyOnesAreDropped() {
        val feed = listOf(
            taboola("t1", null), banner("b1"), taboola("t2", null),
            taboola("header", null, "taboola_sdk_header_view"), banner("b2")
        )
        // The loader returns a single item with metadata for the three item placeholders in the
        // feed.
        val merged = processor { Single.just(listOf(taboola("loaded", "meta"))) }.loadFeedItems(feed).blockingGet()

        // t1 takes the loaded item; t2 keeps no metadata and goes, the header template stays;
        // b2 got no ad view and goes.
        assertEquals(listOf("loaded", "b1", "header"), merged.map(::idOf))
        // The input list still has all five items, so merging builds a new list.
        assertEquals(5, feed.size)
    }

    @Test(expected = IllegalStateException::class)
    fun aTaboolaFailureFailsTheWholeFeed() {
        // blockingGet rethrows the loader's unchecked exception as it is, which fails the whole
        // merge.
        processor { Single.error(IllegalStateException("taboola")) }.loadFeedItems(listOf(banner("b1"))).blockingGet()
    }
}
