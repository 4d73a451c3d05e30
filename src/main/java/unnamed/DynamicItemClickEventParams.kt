/*
 * Builds the dynamic item click analytics event from a DynamicFeedItem, taking the host and path
 * from a link nested inside the item's content URL.
 */
package unnamed

import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import java.net.URLDecoder

class DynamicItemClickEventParams(private val item: DynamicFeedItem) : AnalyticsEvent {
    override fun toBundle(): Bundle {
        // The whole content URL is URL-decoded and parsed, and then its "url" query parameter is
        // read; it is null when that parameter is absent.
        val destination =
            Uri.parse(URLDecoder.decode(item.content.url, Charsets.UTF_8.name())).getQueryParameter("url")
        // The nested link is decoded once more. Without it an empty Uri is used, so host and path
        // fall back to empty strings.
        val destinationUrl =
            if (destination != null) Uri.parse(
                URLDecoder.decode(
                    destination,
                    Charsets.UTF_8.name()
                )
            ) else Uri.parse("")
        return bundleOf(
            "id" to item.id,
            "metadata" to item.metadata,
            "source" to item.source,
            "host" to (destinationUrl.host ?: ""),
            "path" to (destinationUrl.pathString() ?: "").take(LENGTH_100),
            "title" to item.content.title.take(LENGTH_100),
            "publisher" to item.content.publisher.name,
            "category_id" to item.category.id,
            "placement_id" to item.placementId
        )
    }

    override fun eventName() = Analytics.eventName("dynamic_item", "click")

    companion object {
        private const val LENGTH_100 = 100
    }
}
