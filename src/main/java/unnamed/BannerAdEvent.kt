/*
 * Analytics event for a Google banner ad, named from "ad" plus the given event type, whose bundle
 * carries the source, the ad type and the banner's placement id.
 */
package unnamed

import android.os.Bundle
import androidx.core.os.bundleOf

class BannerAdEvent(private val item: Banner, private val eventType: String) :
    NamedAnalyticsEvent {
    override val eventName: String get() =
        Analytics.buildEventName("ad", eventType)

    override fun toBundle(): Bundle =
        bundleOf(
            "source" to AdSource.GOOGLE.toString(),
            "type" to AdType.BANNER.toString(),
            "placement_id" to item.placementId
        )
}
