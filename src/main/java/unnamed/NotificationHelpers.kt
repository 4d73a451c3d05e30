package unnamed

import android.graphics.Bitmap
import androidx.core.text.HtmlCompat
import com.squareup.picasso.Picasso
import javax.inject.Inject

enum class WeatherForecastType { DAILY, HOURLY }

/** The images of the notification, from Picasso's caches or the network; null when none can be had. */
class CacheImageDataSource @Inject constructor(private val picasso: Picasso) {
    /**
     * A null or blank key gives null without a request, and so does any failure of the load. get()
     * blocks, so call this off the main thread; Picasso throws there, which here turns into null.
     */
    fun loadBitmap(key: String?): Bitmap? =
        if (key.isNullOrBlank()) null else runCatching { picasso.load(key).get() }.getOrNull()
}

object PageSourceResolver {
    const val DEFAULT = "sticky_notification"

    @JvmStatic
    fun resolve(pageSource: String?): String = if (pageSource.isNullOrBlank()) DEFAULT else pageSource
}

object TextFormatter {
    /** The text's HTML markup (such as <b>) turned into styles. */
    @JvmStatic
    fun format(text: String): CharSequence = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
