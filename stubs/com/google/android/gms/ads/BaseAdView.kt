// Stand-in for the Google Mobile Ads SDK's banner views (ads are not rebuilt): a plain grey view that reports its load at once, loaded when it names an ad unit, failed when it names none.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout

abstract class BaseAdView(context: Context) : FrameLayout(context) {

    var adUnitId: String = ""

    var adListener: AdListener? = null

    init {
        setBackgroundColor(Color.LTGRAY)
        minimumHeight = (50 * resources.displayMetrics.density).toInt()
    }

    /**
     * Ignores the request and answers at once; the SDK loads asynchronously.
     */
    fun loadAd(request: AdRequest) {
        val listener = adListener ?: return
        if (adUnitId.isEmpty()) listener.onAdFailedToLoad(LoadAdError(1, "Missing ad unit id"))
        else listener.onAdLoaded()
    }

    fun pause() {}

    fun resume() {}

    fun destroy() {
        adListener = null
    }
}

class AdView(context: Context) : BaseAdView(context)

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

abstract class AdListener {
    open fun onAdLoaded() {}

    open fun onAdFailedToLoad(error: LoadAdError) {}
}

class LoadAdError(val code: Int, val message: String)
