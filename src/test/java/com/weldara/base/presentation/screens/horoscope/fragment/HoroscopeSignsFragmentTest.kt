/*
 * Drives the horoscope signs screen inside the real home activity against a local server.
 * openSigns serves the data the home screen needs, points the preferences at the server, launches
 * the activity and navigates to the signs destination; the tests then read the laid-out cards. One
 * test checks the rendered names and date ranges, and that tapping a card starts the detail
 * activity on that sign's page. The other checks that a failed load shows retry, and that retry
 * loads again once the server answers.
 */
package com.weldara.base.presentation.screens.horoscope.fragment

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.weldara.base.presentation.screens.horoscope.activity.HoroscopeDetailActivity
import com.weldara.home.home.view.HomeActivityV2
import com.weldara.impala.R
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.HuubPreferences

@RunWith(RobolectricTestRunner::class)
class HoroscopeSignsFragmentTest {

    /**
     * Two signs with ISO month-day dates. The lowercase "taurus" lets the first test check that
     * names are shown capitalised, and each url is what the detail page is expected to load.
     */
    private val signs = """[
        {"name":"Aries","start_date":"--03-21","end_date":"--04-19","image_url":"","url":"https://signs.example/aries"},
        {"name":"taurus","start_date":"--04-20","end_date":"--05-20","image_url":"","url":"https://signs.example/taurus"}
    ]"""

    /**
     * Gives background loads about 1.5 s in all (30 × 50 ms) to post their results, running the
     * main looper after each pause.
     */
    private fun idle() = repeat(30) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun openSigns(server: LocalServer): HomeActivityV2 {
        server.serve("/categories", """{"categories":[{"id":1,"name":"Top"}]}""")
        server.serve("/app-configurations", """{"configurations":[]}""")
        // Set before the activity is built, so its first loads go to this server.
        HuubPreferences.getInstance().serverUrl = server.url
        val activity = Robolectric.buildActivity(HomeActivityV2::class.java).setup().get()
        idle()
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.horoscopeSignsFragment)
        idle()
        return activity
    }

    private fun shownSigns(activity: HomeActivityV2): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        return (0 until list.childCount).map { i ->
            val card = list.getChildAt(i)
            "${card.findViewById<TextView>(R.id.name).text} ${card.findViewById<TextView>(R.id.from_to).text}"
        }
    }

    @Test
    fun signsLoadAndASelectedSignOpensItsPage() {
        LocalServer().use { server ->
            server.serve("/horoscope/signs", signs)
            val activity = openSigns(server)

            // Dates are expected in short month form: "--03-21" to "--04-19" becomes "Mar 21 – Apr
            // 19".
            assertEquals(listOf("Aries Mar 21 – Apr 19", "Taurus Apr 20 – May 20"), shownSigns(activity))
            assertEquals(View.GONE, activity.findViewById<View>(R.id.shimmerContainer).visibility)

            activity.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(1).performClick()
            val detail = shadowOf(activity.application).nextStartedActivity
            assertEquals(HoroscopeDetailActivity::class.java.name, detail.component!!.className)
            val page = Robolectric.buildActivity(HoroscopeDetailActivity::class.java, detail).setup().get()
            assertEquals("https://signs.example/taurus", shadowOf(page.webView).lastLoadedUrl)
        }
    }

    @Test
    fun aFailedLoadShowsRetryWhichLoadsAgain() {
        LocalServer().use { server ->
            server.serve("/horoscope/signs", "", status = 500)
            val activity = openSigns(server)

            val retry = activity.findViewById<View>(R.id.retryButton)
            assertEquals(View.VISIBLE, retry.visibility)
            assertEquals(View.GONE, activity.findViewById<View>(R.id.recyclerView).visibility)
            assertEquals(View.GONE, activity.findViewById<View>(R.id.shimmerContainer).visibility)

            // Serving good data before the click lets the retry's request succeed.
            server.serve("/horoscope/signs", signs)
            retry.performClick()
            idle()
            assertEquals(2, shownSigns(activity).size)
            // The retry button's parent container is expected hidden, not just the button itself.
            assertEquals(View.GONE, (retry.parent as View).visibility)
        }
    }
}
