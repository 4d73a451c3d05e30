/*
 * Wraps each notification-list analytics occurrence as an AnalyticsEvent: a fixed name built by
 * Analytics.eventName from the "notification" prefix and an action, plus a bundle of the values
 * the event was made with. Each class keeps its values private and builds a new bundle on each
 * toBundle call. ItemClickParams gathers a clicked row's fields so that ItemClickEvent takes a
 * single argument.
 */
package unnamed

import androidx.core.os.bundleOf

/** The notification list's events; source and type are lowercase enum names. */
class SourceEvent(private val source: String) : AnalyticsEvent {
    override fun toBundle() = bundleOf("source" to source)
    override fun eventName() = Analytics.eventName("notification", "open")
}

class ErrorEvent(private val code: Int, private val message: String, private val source: String) : AnalyticsEvent {
    override fun toBundle() = bundleOf("code" to code, "message" to message, "source" to source)
    override fun eventName() = Analytics.eventName("notification", "error")
}

class TitleEvent(private val title: String, private val source: String) : AnalyticsEvent {
    override fun toBundle() = bundleOf("title" to title, "source" to source)
    override fun eventName() = Analytics.eventName("notification", "title")
}

data class ItemClickParams(
    val title: String?,
    val subtitle: String?,
    val imageUrl: String?,
    val link: String?,
    val isRead: Boolean,
    val timestamp: Long,
    val position: Int,
    val type: String,
    val source: String
)

class ItemClickEvent(private val params: ItemClickParams) : AnalyticsEvent {
    override fun toBundle() = with(params) {
        // The bundle keys are snake_case, so "image_url" and "is_read" differ from the property
        // names. A null title, subtitle, imageUrl or link goes into the bundle as a null value
        // rather than being left out.
        bundleOf(
            "title" to title, "subtitle" to subtitle, "image_url" to imageUrl, "link" to link,
            "is_read" to isRead, "timestamp" to timestamp, "position" to position, "type" to type,
            "source" to source
        )
    }

    override fun eventName() = Analytics.eventName("notification", "item_click")
}
