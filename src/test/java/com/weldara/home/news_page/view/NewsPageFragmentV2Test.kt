/*
 * Drives the home activity's news feed against a local server. The feed first answers with a 500,
 * which shows the error screen; the retry button then reloads it with a five-item feed. The test
 * checks which items become rows, what text and ad view each row holds, and which impression and
 * click events reach the analytics log tag. Loading runs off the main thread, so every check first
 * waits in idleUntil, which pumps the main looper until a condition holds.
 */
package com.weldara.home.news_page.view

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.weldara.home.R
import com.weldara.home.home.view.HomeActivityV2
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import unnamed.HuubAnalytics
import unnamed.HuubPreferences

@RunWith(RobolectricTestRunner::class)
class NewsPageFragmentV2Test {

    /**
     * The test expects rows for only three of these five items: a1, t1 and b1. The second taboola
     * item t2 and the item of type unknown never appear. The article url carries its target
     * url-encoded in a query parameter, and the click event later reports that target as host
     * pub.example and path /a/1.
     */
    private val feed = """{"items":[
        {"type":"article","id":"a1","impression_metadata":"m1","source":"feed","layout_id":"news_item_article",
         "placement_id":"p1","article_dto":{"title":"Article one","url":"https://news.example/r?url=https%3A%2F%2Fpub.example%2Fa%2F1",
         "publisher":{"id":"9","name":"Daily"}},"category_dto":{"id":1,"name":"Top"}},
        {"type":"taboola","id":"t1","impression_metadata":"tm","layout_id":"news_item_taboola","placement_id":"p2","title":"Sponsored one"},
        {"type":"taboola","id":"t2","layout_id":"news_item_taboola","placement_id":"p3","title":"Never shown"},
        {"type":"google_banner","id":"b1","layout_id":"news_item_banner","placement_id":"unit-1"},
        {"type":"unknown","id":"x","layout_id":"news_item_article"}],"next_page":null}"""

    /** The data loads on background threads: the main thread takes their results until [done]. */
    private fun idleUntil(done: () -> Boolean) {
        // Runs at most 200 rounds of about 50 ms each, roughly ten seconds. If done never holds,
        // the method returns without failing, and the assertions after the call report the
        // failure.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    /**
     * Gathers the text of every TextView under a view, visiting children depth first in index
     * order. The expected strings in the test are listed in that same order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * True when any message under the analytics tag starts with the event name and contains every
     * given fragment, such as id=b1, anywhere in its text.
     */
    private fun logged(event: String, vararg parts: String) =
        ShadowLog.getLogsForTag(HuubAnalytics.TAG).any { log -> log.msg.startsWith(event) && parts.all { it in log.msg } }

    @Test
    fun theFeedShowsItsFilledItemsTracksThemAndFallsBackToTheErrorScreen() {
        LocalServer().use { server ->
            server.serve("/categories", """{"categories":[{"id":1,"name":"Top"}]}""")
            server.serve("/app-configurations", """{"configurations":[]}""")
            // The categories answer gives id 1, and this path returns a 500. That failure is what
            // brings up the error screen.
            server.serve("/feeds/1", "", status = 500)
            // This has to be set before the activity is built so that its first requests already
            // go to the local server.
            HuubPreferences.getInstance().serverUrl = server.url
            val activity = Robolectric.buildActivity(HomeActivityV2::class.java).setup().get()
            idleUntil { activity.findViewById<View?>(R.id.errorScreen)?.visibility == View.VISIBLE }
            val errorScreen = activity.findViewById<View>(R.id.errorScreen)
            assertEquals(View.VISIBLE, errorScreen.visibility)
            assertEquals("The news could not be loaded.", activity.findViewById<TextView>(R.id.errorMessage).text)

            // Serving the same path again replaces the 500 answer, so the retry receives the feed.
            server.serve("/feeds/1", feed)
            activity.findViewById<View>(R.id.errorRetryButton).performClick()
            val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
            // Waiting for both the three rows and b1's impression keeps the impression assertions
            // below from running before they are logged.
            idleUntil { list.childCount == 3 && logged("feed_item_impression", "id=b1") }
            assertEquals(View.GONE, errorScreen.visibility)
            assertEquals(3, list.adapter!!.itemCount)
            val rows = (0 until list.childCount).map { list.getChildAt(it) }
            // The article row shows its title and publisher, and the taboola row shows its title
            // and a Sponsored label. The banner row adds no text.
            assertEquals(listOf("Article one", "Daily", "Sponsored one", "Sponsored"), rows.flatMap(::texts))
            assertTrue(rows.last().let { it is ViewGroup && it.getChildAt(0) is AdView })
            assertTrue(logged("feed_item_impression", "id=a1", "position=0"))
            // Positions count rows, not feed items: b1 is fourth in the feed, yet it is logged at
            // position 2.
            assertTrue(logged("feed_item_impression", "id=b1", "position=2"))

            // The click event's host and path come from the url inside the article url's query
            // parameter, not from the news.example host.
            rows.first().performClick()
            idleUntil { logged("dynamic_item_click") }
            assertTrue(logged("dynamic_item_click", "id=a1", "host=pub.example", "path=/a/1", "publisher=Daily"))
        }
    }
}
