package unnamed

/** One ad of a VAST response, as its XML. */
data class VastAd(val xml: String)

/** A companion ad shown beside a video ad. */
open class CompanionAd
