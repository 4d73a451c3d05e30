/*
 * Checks how the home activity builds itself from the served categories and app configuration. It
 * covers the bottom bar's items, label mode and start destination, and the status bar colour
 * driven by the view model's app bar offset. It also covers the first-run consent view, the cached
 * banner shown on a later launch, and the error destination with a retry that rebuilds the screen.
 * Each test serves data with serveHome, launches through launchHome and polls with awaitMain until
 * the asynchronous loads have landed.
 */
package com.weldara.home.home.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.weldara.home.R
import com.weldara.home.home.view.dialogs.ConsentDialog
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.HomeViewModel
import unnamed.HuubPreferences
import unnamed.preferenceKey

@RunWith(RobolectricTestRunner::class)
class HomeActivityV2Test {

    /**
     * One server per test instance, closed after each test.
     */
    private val server = LocalServer()

    @After
    fun tearDown() = server.close()

    private fun HomeActivityV2.bottomNav() = findViewById<BottomNavigationView>(R.id.bottomNavigationView)

    /**
     * Null while the nav controller has no current destination.
     */
    private fun HomeActivityV2.destination() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination?.id

    @Test
    fun buildsTheHomeScreenFromTheAppConfiguration() {
        server.serveHome()
        // Cached configurations (not forced remote) hold the home banner for the header.
        HuubPreferences.getInstance().put(preferenceKey(HuubPreferences.ForceRemoteData), false)
        val activity = launchHome(server)
        // Waiting for the bar to show lets the asynchronous configuration load finish before the
        // checks run.
        awaitMain { activity.bottomNav().visibility == View.VISIBLE }

        assertEquals(View.GONE, activity.homeProgressBar().visibility)
        val menu = activity.bottomNav().menu
        // The unknown "videos" tab is left out; the others keep the configured order.
        assertEquals(listOf("News", "Settings"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        assertEquals(NavigationBarView.LABEL_VISIBILITY_LABELED, activity.bottomNav().labelVisibilityMode)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.settingsIcon).visibility)
        // News is the first configured item and the expected start destination.
        assertEquals(R.id.newsContainerFragment, activity.destination())
        assertEquals("News", activity.findViewById<TextView>(R.id.toolbarTitle).text)

        // The theme colour, and the collapsed colour once the app bar is fully scrolled away.
        val primary = ContextCompat.getColor(activity, R.color.colorPrimary)
        assertEquals(primary, activity.window.statusBarColor)
        val viewModel = ViewModelProvider(activity).get(HomeViewModel::class.java)
        // Half of the 100 px scroll range, so the status bar keeps the primary colour.
        viewModel.onAppBarOffsetChanged(totalScrollRange = 100, verticalOffset = -50, color = 7)
        assertEquals(primary, activity.window.statusBarColor)
        // The offset equals the full range, so the passed colour 7 is expected on the status bar.
        viewModel.onAppBarOffsetChanged(totalScrollRange = 100, verticalOffset = -100, color = 7)
        assertEquals(7, activity.window.statusBarColor)

        // First run: the policy and terms links show until the dialog is closed, then no more;
        // the next start shows the cached home banner in the header.
        val consent = activity.findViewById<ConsentDialog>(R.id.policyAndTermsView)
        assertEquals(View.VISIBLE, consent.visibility)
        val message = consent.findViewById<TextView>(R.id.message).text.toString()
        assertTrue(message, message.contains("Privacy Policy and Terms of Use"))
        consent.findViewById<View>(R.id.closeButton).performClick()
        assertEquals(View.GONE, consent.visibility)
        // A second launch in the same test shares the stored preferences, so the closed consent
        // and the cached banner configuration carry over.
        val again = launchHome(server)
        awaitMain { again.findViewById<ViewGroup>(R.id.headerContainer).childCount > 0 }
        // "home-unit" is the placement_id that serveHome gives the home banner.
        assertEquals("home-unit", (again.findViewById<ViewGroup>(R.id.headerContainer).getChildAt(0) as AdView).adUnitId)
        assertEquals(View.GONE, again.findViewById<View>(R.id.policyAndTermsView).visibility)
    }

    @Test
    fun showsTheErrorScreenAndRetries() {
        server.serveHome()
        // Served after serveHome so the categories request fails. The test relies on a later serve
        // for the same path replacing the earlier answer.
        server.serve("/categories", "", 500)
        val activity = launchHome(server)
        awaitMain { activity.destination() == R.id.errorFragment }
        assertEquals(View.GONE, activity.homeProgressBar().visibility)
        // While the error destination is shown, the bottom bar is expected to be hidden.
        assertEquals(View.GONE, activity.bottomNav().visibility)

        // Restores a good categories answer before retry, so the rebuild can succeed.
        server.serveHome()
        activity.findViewById<View>(R.id.retryButton).performClick()
        awaitMain { activity.bottomNav().visibility == View.VISIBLE }
        assertEquals(R.id.newsContainerFragment, activity.destination())
    }
}
