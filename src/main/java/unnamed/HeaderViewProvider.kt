package unnamed

import android.view.View

/** The header above the news: the home banner's slot, which the banner's ad view fills. */
class HeaderViewProvider private constructor(val view: View) {

    /**
     * A null result makes HomeViewModel keep the header it has.
     */
    companion object {
        /** An empty payload (no home banner configured or loaded) gives no header. */
        fun from(payload: BannerPayload): HeaderViewProvider? = payload.adView?.let(::HeaderViewProvider)
    }
}
