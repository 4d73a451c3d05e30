package unnamed

import android.net.Uri

object UriUtils {
    /** The URL as a Uri, or null when it has no host. */
    fun parse(url: String): Uri? = Uri.parse(url).takeIf { it.isHierarchical && !it.host.isNullOrEmpty() }

    /**
     * Null when the URI has no path.
     */
    fun pathOf(uri: Uri): String? = uri.path
}
