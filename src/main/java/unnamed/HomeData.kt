package unnamed

import com.google.android.gms.ads.BaseAdView
import com.weldara.base.domain.bo.NimbusPayLoad
import com.weldara.base.domain.bo.TaboolaSDKApiPayload
import com.weldara.home.home.model.Category as CategoryModel

/** What the home screen is built from: the news categories and the app configuration's parts. */
data class HomeData(
    val categories: List<CategoryModel> = emptyList(),
    val bottomNavBar: BottomNavBar? = null,
    val taboolaConfig: TaboolaSDKApiPayload? = null,
    val nimbusPayLoad: NimbusPayLoad? = null,
    val privacyOpting: Boolean = false,
    val acceptPrivacyPolicyOption: Boolean = false
)

/** A loaded value or the error that stopped its load. */
sealed class Resource<out T> {
    /**
     * HomeViewModel shows the error screen for anything but Success.
     */
    data class Success<T>(val data: T) : Resource<T>()
    /**
     * Nothing lets one Error fit a Resource of any type. It keeps the throwable for the caller to
     * handle.
     */
    data class Error(val error: Throwable) : Resource<Nothing>()
}

/** The home banner once loaded: its placement, the ad unit and its ad view; empty when there is none. */
data class BannerPayload(val placementId: String, val bannerId: String, val adView: BaseAdView? = null)

/** The categories as the tabs show them, in the order the server gave them. */
fun mapCategories(categories: List<Category>): List<CategoryModel> = categories.map { CategoryModel(it.id, it.name) }

/** The ad item that the SDK loader fills for a banner of the configuration. */
fun toSdkItem(banner: com.weldara.base.domain.bo.Banner): Banner = Banner(banner.id, banner.placementId)
