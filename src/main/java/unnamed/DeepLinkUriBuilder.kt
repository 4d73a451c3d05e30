package unnamed

import android.net.Uri

/** Builds the app's deep link for a card's link, e.g. "news/article/1" under "metro://". */
object DeepLinkUriBuilder {
    fun build(prefix: String, path: String): Uri? =
        if (path.isBlank()) null else Uri.parse(prefix + path.removePrefix("/"))
}
