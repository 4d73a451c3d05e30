/*
 * Logs analytics events, screen views and tab views to the Android log. Each call builds a Bundle
 * of parameters, and send writes it as one info line.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton

/** The app's analytics: each event goes to the log under [TAG] with its parameters. */
@Singleton
class HuubAnalytics @Inject constructor() : Analytics {

    override fun logEvent(event: AnalyticsEvent) = send(event.eventName(), event.toBundle())

    fun trackScreen(activity: Activity, name: String) =
        send("screen_view", Bundle().apply {
            putString("screen_name", name)
            putString("screen_class", activity.javaClass.simpleName)
        })

    fun trackTab(activity: Activity, name: String) =
        send("tab_view", Bundle().apply {
            putString("tab_name", name)
            putString("screen_class", activity.javaClass.simpleName)
        })

    private fun send(name: String, params: Bundle) {
        // Keys are sorted so the line is stable; for example, a screen view gives "screen_view
        // {screen_class=MainActivity, screen_name=Home}".
        val text = params.keySet().sorted().joinToString(", ") { "$it=${params.get(it)}" }
        Log.i(TAG, "$name {$text}")
    }

    companion object {
        const val TAG = "HuubAnalytics"
    }
}
