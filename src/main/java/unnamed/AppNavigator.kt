package unnamed

import android.content.Context
import android.content.Intent
import com.weldara.home.home.view.HomeActivityV2
import javax.inject.Inject

/** Opens the news home, or a deep link inside it, from outside the home screen (minus-one cards). */
class AppNavigator @Inject constructor(private val context: Context) {

    /**
     * The link rides on the news-tab intent; HomeActivityV2 reads it under DEEP_LINK_URL.
     */
    fun openDeepLink(link: String, source: String) {
        context.startActivity(newsHomeIntent(source).putExtra(DEEP_LINK_URL, link))
    }

    fun openNewsHome(source: String) {
        context.startActivity(newsHomeIntent(source))
    }

    /**
     * NEW_TASK lets a non-activity context start the activity; CLEAR_TOP reuses an open home
     * instead of stacking another.
     */
    private fun newsHomeIntent(source: String) =
        Intent(context, HomeActivityV2::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra(HomeActivityV2.TAB, NEWS_TAB)
            .putExtra("source", source)

    private companion object {
        /** HomeActivityV2's own key for the deep link extra. */
        const val DEEP_LINK_URL = "com.weldara.base.screens.webview.fragment.DEEP_LINK_URL"
        const val NEWS_TAB = "news"
    }
}
