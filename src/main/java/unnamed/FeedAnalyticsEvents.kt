/*
 * Each event builds its name through Analytics.eventName from a group and an action, and puts its
 * parameters in a Bundle. The load event has no parameters, and the failure event carries its
 * message.
 */
package unnamed

import androidx.core.os.bundleOf

/** The minus-one feed's events: load finished, load failed and card click. */
class FeedLoadedEvent : AnalyticsEvent {
    override fun toBundle() = bundleOf()
    override fun eventName() = Analytics.eventName("feed", "loadfinish")
}

class FeedLoadFailedEvent(private val message: String) : AnalyticsEvent {
    override fun toBundle() = bundleOf("message" to message)
    override fun eventName() = Analytics.eventName("feed", "error")
}

class FeedItemClickEvent(
    private val id: String,
    private val host: String,
    private val title: String,
    private val path: String,
    private val source: String,
    private val category: String?,
    private val position: Int,
    private val type: String?
) : AnalyticsEvent {
    /**
     * category and type may be null; they are put in the Bundle as null values.
     */
    override fun toBundle() = bundleOf(
        "id" to id, "host" to host, "title" to title, "path" to path, "source" to source,
        "category" to category, "position" to position, "type" to type
    )

    override fun eventName() = Analytics.eventName("feed_item", "click")
}
