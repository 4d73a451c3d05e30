package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.weldara.core.navigation.NavigationActions
import com.weldara.home.R
import javax.inject.Inject

/** The home screen's ways out: links, deep links, settings and the news reload. */
class NewsNavigator @Inject constructor(private val context: Context) {

    private var navController: NavController? = null

    fun setNavController(navController: NavController) {
        this.navController = navController
    }

    /** Drops the controller while the screen is paused; calls made meanwhile navigate nowhere. */
    fun onPause() {
        navController = null
    }

    /**
     * Opens [route] for the item [itemId]: a deep link of the nav graph goes there, any other link
     * to the app that handles it. Returns whether the route was opened.
     */
    fun navigate(route: String, itemId: Int): Boolean {
        val uri = Uri.parse(route)
        // Without a controller (while paused), even a deep link of the graph goes out as a VIEW
        // intent.
        navController?.let { controller ->
            if (controller.graph.hasDeepLink(uri)) {
                controller.navigate(uri)
                return true
            }
        }
        // False when no installed app handles the link.
        return openLink(Intent(Intent.ACTION_VIEW, uri))
    }

    /** Opens a notification's link with the category and source it came with. */
    fun openDeepLink(url: String, category: String, source: String) {
        openLink(
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .putExtra(EXTRA_CATEGORY, category)
                .putExtra(EXTRA_SOURCE, source)
        )
    }

    fun openSettings() {
        // Does nothing while paused, because there is no controller then.
        navController?.navigate(R.id.settingsFragment)
    }

    /** A topic picked in the onboarding closes it and reloads the news for it. */
    fun onTopicSelected(activity: Activity) {
        // The dialog is dismissed before reload navigates.
        DialogHelper.dismiss(activity)
        reload()
    }

    /** Shows the news container again, telling it to reload its feed. */
    fun reload() {
        // popUpTo the container, inclusive, drops the old container. The reload then makes a fresh
        // one instead of stacking a second copy.
        navController?.navigate(
            R.id.newsContainerFragment,
            bundleOf(ACTION to NavigationActions.RELOAD),
            NavOptions.Builder().setPopUpTo(R.id.newsContainerFragment, true).build()
        )
    }

    /**
     * ActivityNotFoundException is caught, so an unhandled link returns false instead of crashing.
     */
    private fun openLink(intent: Intent): Boolean = try {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }

    companion object {
        const val ACTION = "action"
        const val EXTRA_CATEGORY = "category"
        const val EXTRA_SOURCE = "source"
    }
}
