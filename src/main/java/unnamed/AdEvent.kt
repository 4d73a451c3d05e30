/*
 * Models ad lifecycle analytics events as a closed set of subtypes, each handing a fixed two-part
 * event name and the ad parameters to the AnalyticsEvent base, whose getName returns that name.
 * Only the failure event changes the parameters: it passes the base a copy carrying the error
 * message and the error code as text.
 */
package unnamed

import unnamed.AdAnalytics.AnalyticsEvent

sealed class AdEvent(
    private val eventName: String,
    adAnalyticsParams: AdAnalytics.AdAnalyticsParams
) : AnalyticsEvent(adAnalyticsParams) {

    override fun getName(): String = eventName

    data class OnDestroy(val adAnalyticsParams: AdAnalytics.AdAnalyticsParams) :
        AdEvent(EventName.of("ad", "destroy"), adAnalyticsParams)

    data class OnImpression(val adAnalyticsParams: AdAnalytics.AdAnalyticsParams) :
        AdEvent(EventName.of("ad", "view"), adAnalyticsParams)

    data class OnRequest(val adAnalyticsParams: AdAnalytics.AdAnalyticsParams) :
        AdEvent(EventName.of("ad", "request"), adAnalyticsParams)

    data class OnLoaded(val adAnalyticsParams: AdAnalytics.AdAnalyticsParams) :
        AdEvent(EventName.of("ad", "loadfinish"), adAnalyticsParams)

    data class OnFailedToLoad(
        val adAnalyticsParams: AdAnalytics.AdAnalyticsParams,
        val message: String,
        val errorCode: Int
    ) :
        AdEvent(
            EventName.of("ad", "error"),
            adAnalyticsParams.copy(message = message, errorCode = errorCode.toString())
        )

    data class OnClicked(val adAnalyticsParams: AdAnalytics.AdAnalyticsParams) :
        AdEvent(EventName.of("ad", "click"), adAnalyticsParams)

    data class OnClosed(val adAnalyticsParams: AdAnalytics.AdAnalyticsParams) :
        AdEvent(EventName.of("ad", "close"), adAnalyticsParams)
}
