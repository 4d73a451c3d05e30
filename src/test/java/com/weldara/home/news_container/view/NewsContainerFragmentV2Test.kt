/*
 * Checks the news container inside the home activity. It expects one tab per displayed category,
 * with the requested category selected and tab selections logged. It also expects the container to
 * rebuild its tabs and feed each time its view is created again, both after a retry and after
 * returning from settings. Loads run on background threads, so each step polls the main looper
 * until the expected views appear.
 */
package com.weldara.home.news_container.view

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.weldara.home.R
import com.weldara.home.home.view.HomeActivityV2
import com.weldara.home.home.view.awaitMain
import com.weldara.home.home.view.launchHome
import com.weldara.home.home.view.serveHome
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import unnamed.HuubAnalytics
import unnamed.HuubPreferences

@RunWith(RobolectricTestRunner::class)
class NewsContainerFragmentV2Test {

    /** The data loads on background threads: the main thread takes their results until [done]. */
    private fun idleUntil(done: () -> Boolean) {
        // Waits up to about 10 s (200 × 50 ms). Unlike awaitMain it returns without failing,
        // leaving the assertions below to report what went wrong.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun aTabPerShownCategoryWithTheRequestedOneSelected() {
        LocalServer().use { server ->
            server.serve(
                "/categories",
                """{"categories":[{"id":1,"name":"Top"},{"id":2,"name":"Hidden","display":false},{"id":7,"name":"Sport"}]}"""
            )
            server.serve("/app-configurations", """{"configurations":[]}""")
            val context = RuntimeEnvironment.getApplication()
            HuubPreferences.getInstance().serverUrl = server.url
            // The lowercase "sport" is expected to select the "Sport" tab.
            val intent = Intent(context, HomeActivityV2::class.java).putExtra(HomeActivityV2.SELECTED_CATEGORY, "sport")
            val activity = Robolectric.buildActivity(HomeActivityV2::class.java, intent).setup().get()
            // Index 1 because Hidden is not displayed: Top is 0 and Sport is 1.
            idleUntil { activity.findViewById<ViewPager2?>(R.id.viewPager)?.currentItem == 1 }

            val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
            assertEquals(listOf("Top", "Sport"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
            // Each tab's id is expected to be its category's id, 7 for Sport.
            assertEquals(7, tabs.getTabAt(1)!!.id)
            assertEquals(1, activity.findViewById<ViewPager2>(R.id.viewPager).currentItem)
            assertEquals(
                ContextCompat.getColor(context, R.color.news_tab_background),
                (tabs.background as ColorDrawable).color
            )

            // Selecting Top after Sport is expected to log a category tap naming Top at index 0.
            tabs.getTabAt(0)!!.select()
            val tapped = {
                ShadowLog.getLogsForTag(HuubAnalytics.TAG).any {
                    it.msg.startsWith("category_tap") && "category_name=Top" in it.msg && "index=0" in it.msg
                }
            }
            idleUntil(tapped)
            // Asserted after polling because idleUntil itself does not fail.
            assertTrue(tapped())
        }
    }

    @Test
    fun eachNewViewOfTheContainerShowsTheTabsAndTheFeed() {
        LocalServer().use { server ->
            server.serveHome()
            // Replaces serveHome's categories with a failure, so the launch ends on the error view
            // and its retry button.
            server.serve("/categories", "", 500)
            // Feed for category 1 (Top) with one article, so the feed list is expected to hold one
            // card.
            server.serve("/feeds/1", """{"items":[{"type":"article","id":"a1","impression_metadata":"m1","source":"feed",
                "layout_id":"news_item_article","placement_id":"p1","article_dto":{"title":"Article one","url":"https://news.example/1",
                "publisher":{"id":"9","name":"Daily"}},"category_dto":{"id":1,"name":"Top"}}],"next_page":null}""")
            val activity = launchHome(server)
            awaitMain { activity.findViewById<View?>(R.id.retryButton) != null }
            // Retry once the server answers again, then settings and back.
            server.serveHome()
            activity.findViewById<View>(R.id.retryButton).performClick()
            awaitNews(activity)
            activity.findViewById<View>(R.id.settingsIcon).performClick()
            // A missing tab layout shows that the news container's view was destroyed when
            // settings opened.
            awaitMain { activity.findViewById<View?>(R.id.tabLayout) == null }
            // Back navigation recreates the container's view, which must again show the tabs and
            // the feed.
            activity.onBackPressedDispatcher.onBackPressed()
            awaitNews(activity)
        }
    }

    private fun awaitNews(activity: HomeActivityV2) = awaitMain {
        val tabs = activity.findViewById<TabLayout?>(R.id.tabLayout)
        // Ready only when both tabs are back and the feed list holds the single served article.
        tabs?.tabCount == 2 && tabs.getTabAt(1)!!.text == "Sport" &&
            activity.findViewById<RecyclerView?>(R.id.recyclerView)?.childCount == 1
    }
}
