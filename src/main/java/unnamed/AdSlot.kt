package unnamed

import com.google.gson.annotations.SerializedName

/** One slot of the embed's ad configuration (e.g. "preroll") with its ad tags in order. */
data class AdSlot(@SerializedName("ad_tags") val adTags: List<AdTag>?)
