package unnamed

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.LoadAdError
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

/** A Google banner of the app configuration; [adView] is set once its ad loaded. */
class Banner(val id: String, val placementId: String, var adView: BaseAdView? = null)

/** Loads a Google banner ad for each placeholder, on the main thread where views are made. */
open class GoogleBannerItemLoader @Inject constructor(private val context: Context) {

    /** A placeholder whose ad fails to load comes back unchanged, with no ad view. */
    open fun loadBanners(items: List<GoogleBannerItem>): Single<List<GoogleBannerItem>> =
        Observable.fromIterable(items)
            .concatMapSingle { item ->
                loadAd(item.placementId)
                    .map { view -> item.copy(adView = view, adLoaded = true) }
                    .onErrorReturnItem(item)
            }
            .toList()

    /**
     * Unlike loadBanners, a failed ad fails the Single. The banner is changed in place, not
     * copied.
     */
    open fun loadBanner(banner: Banner): Single<Banner> =
        loadAd(banner.placementId).map { view -> banner.apply { adView = view } }

    /**
     * subscribeOn puts the view's creation and load on the main thread.
     */
    private fun loadAd(adUnitId: String): Single<BaseAdView> = Single.create<BaseAdView> { emitter ->
        val view = AdView(context)
        view.adUnitId = adUnitId
        view.adListener = object : AdListener() {
            override fun onAdLoaded() = emitter.onSuccess(view)

            override fun onAdFailedToLoad(error: LoadAdError) {
                // The failed view is destroyed, since nothing but this listener holds it.
                view.destroy()
                // tryOnError drops the error if the subscriber is already gone, instead of passing
                // it to the global handler.
                emitter.tryOnError(IllegalStateException("Ad ${error.code}: ${error.message}"))
            }
        }
        // The listener is set before the load, so no result comes before it is listened for.
        view.loadAd(AdRequest.Builder().build())
    }.subscribeOn(AndroidSchedulers.mainThread())
}

/** Taboola's SDK is not part of this build: its placeholders keep what the feed gave them. */
open class TaboolaLoader @Inject constructor() {
    open fun loadItems(items: List<TaboolaItem>): Single<List<TaboolaItem>> = Single.just(items)
}
