/*
 * Builds the push request analytics event by copying fields of a ContentDetails, and three of its
 * named params, into a Bundle under fixed keys.
 */
package unnamed

import android.os.Bundle

class ContentRequestEvent(val data: ContentDetails, val type: String) : AnalyticsEvent {
    override fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("type", type)
        bundle.putString("id", data.id)
        bundle.putString("campaign_id", data.campaignId)
        bundle.putString("content_type", data.contentType)
        bundle.putString("layout_type", data.layoutType)
        // The destination is cut to its first 100 characters, and a null destination stays null.
        bundle.putString("destination", data.destination?.take(100))
        bundle.putString("source", data.getParam("source"))
        bundle.putString("placement_id", data.getParam("placement"))
        bundle.putString("category_id", data.getParam("category"))
        return bundle
    }

    override fun eventName() = Analytics.eventName("push", "request")
}
