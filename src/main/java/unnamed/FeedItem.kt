package unnamed

import android.net.Uri
import androidx.annotation.LayoutRes

/** One row of a news feed; [layoutId] is the layout that shows it, named [layoutIdName] by the server. */
abstract class FeedItem(@LayoutRes open val layoutId: Int, open val layoutIdName: String)

/** An article of the feed. */
data class DynamicFeedItem(
    override val layoutId: Int,
    override val layoutIdName: String,
    val id: String,
    val metadata: String,
    val source: String,
    val content: ArticleDto,
    val category: CategoryDto,
    val placementId: String
) : FeedItem(layoutId, layoutIdName)

/** The path of a link, or null when it has none. */
fun Uri.pathString(): String? = path

/** The feed items that hold an ad view. */
typealias AdItem = GoogleBannerItem

/** A Taboola placeholder; one with no impression metadata is dropped once loading is done. */
data class TaboolaItem(
    override val layoutId: Int,
    override val layoutIdName: String,
    val id: String,
    private val impressionMetadata: String?,
    private val templateName: String,
    val placementId: String,
    val title: String?
) : FeedItem(layoutId, layoutIdName) {
    /**
     * Null when the server sent no impression metadata, which marks the item to be dropped once
     * loading is done.
     */
    fun getImpressionMetadata(): String? = impressionMetadata

    /**
     * Unlike SdkItemDto.templateName, never null here, so a conversion from the DTO has to supply
     * a value.
     */
    fun getTemplateName(): String = templateName
}

/**
 * publisher has no default and is not nullable, so an article cannot be built without one.
 */
data class ArticleDto(val title: String, val url: String, val publisher: PublisherDto)

/**
 * The base of the server's feed item types, of which SdkItemDto is one.
 */
abstract class FeedItemDto

/** A Taboola or Google banner placeholder as the server sends it. */
class SdkItemDto(
    val type: String,
    val id: String,
    val impressionMetadata: String?,
    val source: String?,
    val layoutId: String,
    val placementId: String,
    val templateName: String?,
    val title: String?,
    val categoryDto: CategoryDto?,
    val publisherName: String?
) : FeedItemDto()
