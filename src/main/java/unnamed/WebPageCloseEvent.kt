/*
 * Builds the page-close analytics event. It splits the URL into host and path, which become empty
 * strings if parsing yields null. Path and title are cut to 100 characters, and source is added
 * only when present.
 */
package unnamed

import android.net.Uri
import android.os.Bundle

class WebPageCloseEvent(
        private val url: String,
        val title: String?,
        val type: String,
        val source: String?
) : NamedAnalyticsEvent {
    override val eventName: String get() = Analytics.buildEventName("page", "close")

    override fun toBundle(): Bundle {
        return UriUtils.parse(url).let {
            Bundle().apply {
                putString("host", it?.host ?: "")
                putString("path", (it?.let { UriUtils.pathOf(it) } ?: "").take(100))
                putString("title", title?.take(100))
                putString("type", type)
                source?.let { putString("source", it) }
            }
        }
    }
}
