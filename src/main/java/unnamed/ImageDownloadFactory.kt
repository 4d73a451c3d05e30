package unnamed

import android.content.Context
import com.squareup.picasso.Picasso
import javax.inject.Inject
import javax.inject.Singleton

/** Fetches the cards' images into the image cache ahead of display; a failed fetch is dropped. */
@Singleton
class ImageDownloadFactory @Inject constructor(private val context: Context) {

    /**
     * Built on the first download, not at injection.
     */
    private val picasso: Picasso by lazy { Picasso.Builder(context).build() }

    fun download(urls: List<String>) {
        // fetch() only fills the cache: nothing is shown and no failure is reported.
        urls.forEach { picasso.load(it).fetch() }
    }
}
