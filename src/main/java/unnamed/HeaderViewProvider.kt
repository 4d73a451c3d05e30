package unnamed

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.weldara.home.R

/** The header above the news: the home banner's slot, which the banner's ad unit fills. */
class HeaderViewProvider private constructor(val view: View) {

    companion object {
        /** An empty payload (no home banner configured or loaded) gives no header. */
        fun from(context: Context, payload: BannerPayload): HeaderViewProvider? {
            if (payload.bannerId.isEmpty()) return null
            return HeaderViewProvider(TextView(context).apply {
                text = payload.bannerId
                gravity = Gravity.CENTER
                minHeight = (50 * resources.displayMetrics.density).toInt()
                setBackgroundColor(ContextCompat.getColor(context, R.color.consent_background))
                setTextColor(ContextCompat.getColor(context, R.color.light_mode_dark))
                tag = payload.placementId
            })
        }
    }
}
