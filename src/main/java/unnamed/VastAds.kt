/*
 * Holds an optional list of VAST ads, null when none are given.
 */
package unnamed

data class VastAds(
    val ads: List<VastAd>? = null
)
