/*
 * Feed item for a banner ad, carrying its placement, category and source data together with an
 * optional view for the loaded ad.
 */
package unnamed

import androidx.annotation.IntegerRes
import com.google.android.gms.ads.BaseAdView

/**
 * Equality as a data class covers adView and the mutable adLoaded, so setting adLoaded changes
 * equals and hashCode.
 */
data class GoogleBannerItem(@IntegerRes override val layoutId: Int,
                            override val layoutIdName: String,
                            val placementId: String,
                            val categoryDto: CategoryDto,
                            val impressionMetadata: String,
                            val id: String,
                            val publisherName: String,
                            val adView: BaseAdView? = null,
                            var adLoaded: Boolean = false,
                            val source: String) : FeedItem(layoutId, layoutIdName)
