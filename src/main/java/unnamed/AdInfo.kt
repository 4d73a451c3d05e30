package unnamed

/**
 * An ad to show in the video pager: an IMA ad carries its tag URL, a video ad its VideoItem.
 */
data class AdInfo(val adType: AdType, val adTagUrl: String? = null)
