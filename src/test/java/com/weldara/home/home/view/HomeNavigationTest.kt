/*
 * Exercises navigation on a ready home screen. It covers bottom bar clicks and their analytics,
 * and a TAB extra applied once the bar is built. It covers notification deep links that start a
 * web screen with their category, and onboarding that shows once and closes on a topic, skip or
 * done. It also covers the settings icon and the result of a mobile settings request. Every test
 * serves the home data in setUp and launches through launchReady, which waits until the bottom bar
 * is visible. Events are checked by reading the analytics log lines that ShadowLog captured under
 * the analytics tag.
 */
package com.weldara.home.home.view

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.test.platform.app.InstrumentationRegistry.getInstrumentation
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.weldara.home.R
import com.weldara.notifications.model.NotificationDataModel
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import unnamed.HomeViewModel
import unnamed.HuubAnalytics
import unnamed.HuubPreferences
import unnamed.PreferenceKey

@RunWith(RobolectricTestRunner::class)
class HomeNavigationTest {

    private val server = LocalServer()

    @Before
    fun setUp() = server.serveHome()

    @After
    fun tearDown() = server.close()

    /**
     * Each tracked event is expected as one log line: the event name followed by its parameters in
     * braces, as in "onboard_show {}".
     */
    private fun tracked() = ShadowLog.getLogsForTag(HuubAnalytics.TAG).map { it.msg }

    private fun HomeActivityV2.navController(): NavController =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /**
     * The extras lambda runs on the launch intent before the activity is built, so the activity
     * sees the extras on its first creation.
     */
    private fun launchReady(extras: Intent.() -> Unit = {}) = launchHome(server, extras).also { activity ->
        awaitMain { activity.findViewById<View>(R.id.bottomNavigationView).visibility == View.VISIBLE }
    }

    @Test
    fun bottomNavClicksAreTrackedAndNavigate() {
        val activity = launchReady()
        val bottomNav = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        // Settings first, then news, so each click's previous value is the other tab.
        bottomNav.findViewById<View>(R.id.settingsFragment).performClick()
        bottomNav.findViewById<View>(R.id.newsContainerFragment).performClick()

        assertEquals(R.id.newsContainerFragment, activity.navController().currentDestination?.id)
        val clicks = tracked().filter { it.startsWith("bottom_nav_click") }
        assertEquals("bottom_nav_click {current=settings, key=settings, previous=news}", clicks[0])
        assertEquals("bottom_nav_click {current=news, key=news, previous=settings}", clicks[1])
        // Selecting settings is also expected to log a tab view that names the settings tab.
        assertTrue(tracked().any { it.startsWith("tab_view {screen_class=HomeActivityV2, tab_name=settings}") })
    }

    @Test
    fun tabExtraSelectsTheTabOnceTheBarIsBuilt() {
        // The capitalised "Settings" is expected to match the configured item named "settings".
        val activity = launchReady { putExtra(HomeActivityV2.TAB, "Settings") }
        assertEquals(R.id.settingsFragment, activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId)
        assertEquals(R.id.settingsFragment, activity.navController().currentDestination?.id)
        assertTrue(tracked().any { it.contains("tab_name=settings") })
    }

    @Test
    fun notificationDeepLinksOpenWithTheirCategory() {
        val sticky = launchReady {
            putExtra(HomeActivityV2.TAB, "news")
            putExtra(DEEP_LINK_URL, "https://news.example/a")
            putExtra(HomeActivityV2.SELECTED_CATEGORY, "Sport")
            // Marks the launch as coming from the sticky notification, which is expected to start
            // an activity for the link with the Sport category.
            putExtra("is_sticky_notification", true)
        }
        // nextStartedActivity consumes the recorded start, so later reads see only starts made
        // after this one.
        val opened = shadowOf(sticky.application).nextStartedActivity
        assertEquals("https://news.example/a", opened.dataString)
        assertEquals("Sport", opened.getStringExtra("category"))
        assertEquals(R.id.newsContainerFragment, sticky.navController().currentDestination?.id)
        // The news tabs that the home screen opens for its TAB land on the category.
        val pager = { sticky.findViewById<ViewPager2?>(R.id.viewPager) }
        // Index 1 is Sport, because the Hidden category has display false and gets no tab.
        awaitMain { pager()?.currentItem == 1 }

        // A request that reaches the open home screen applies once: the tab picked after it stays.
        val bottomNav = sticky.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        bottomNav.findViewById<View>(R.id.settingsFragment).performClick()
        // The pager leaves the view tree once settings replaces the news container.
        awaitMain { pager() == null }
        val tabRequest = Intent().putExtra(HomeActivityV2.TAB, "news").putExtra(HomeActivityV2.SELECTED_CATEGORY, "Sport")
        // Delivers the TAB request to the running activity as onNewIntent, not through a fresh
        // launch.
        getInstrumentation().callActivityOnNewIntent(sticky, tabRequest)
        awaitMain { pager()?.currentItem == 1 }
        // Picks Top by hand after the request was applied; this choice is what must survive the
        // trip through settings.
        pager()!!.currentItem = 0
        bottomNav.findViewById<View>(R.id.settingsFragment).performClick()
        awaitMain { pager() == null }
        bottomNav.findViewById<View>(R.id.newsContainerFragment).performClick()
        // Waits until the rebuilt pager's adapter has items, so currentItem is read after the tabs
        // exist.
        awaitMain { (pager()?.adapter?.itemCount ?: 0) > 0 }
        assertEquals(0, pager()!!.currentItem)

        // Set to true so the assertion below can see that the launch clears it.
        HuubPreferences.getInstance().put(PreferenceKey<Boolean>("notification_action"), true)
        val action = launchReady {
            putExtra(HomeActivityV2.TAB, "news")
            putExtra(DEEP_LINK_URL, "https://news.example/b")
            putExtra("is_notification_action", true)
            putExtra("notification_data", NotificationDataModel("7", "Storm", "https://news.example/b"))
        }
        // Without a SELECTED_CATEGORY extra, the category extra is expected to be the text "null",
        // not a missing value.
        assertEquals("null", shadowOf(action.application).nextStartedActivity.getStringExtra("category"))
        assertFalse(HuubPreferences.getInstance().get(PreferenceKey("notification_action"), true))
        // The notification data's id, title and link are expected among the event's parameters.
        assertTrue(tracked().contains("notification_action_open {id=7, link=https://news.example/b, title=Storm}"))
    }

    @Test
    fun onboardingShowsOnceAndClosesOnTopicSkipOrDone() {
        val activity = launchReady()
        val onboarding = activity.findViewById<View>(R.id.onboarding)
        assertEquals(View.VISIBLE, onboarding.visibility)
        assertTrue(tracked().contains("onboard_show {}"))
        // A topic picked closes the onboarding and reloads the news.
        awaitMain { topics(activity).isNotEmpty() }
        // Only displayed categories become topics, so Hidden is absent.
        assertEquals(listOf("Top", "Sport"), topics(activity).map { it.text.toString() })
        topics(activity)[1].performClick()
        assertEquals(View.GONE, onboarding.visibility)
        assertTrue(tracked().contains("onboard_topic_title {title=Sport}"))
        // The topic click is expected to navigate with an "action" argument of "reload".
        assertEquals("reload", activity.navController().currentBackStackEntry?.arguments?.getString("action"))
        // A fresh launch in the same test no longer shows onboarding once it has been handled.
        assertEquals(View.GONE, launchReady().findViewById<View>(R.id.onboarding).visibility)

        for ((button, event) in listOf(R.id.skipButton to "onboard_skip {}", R.id.doneButton to "onboard_dismiss {}")) {
            // Clearing the handled flag makes the next launch show onboarding again, once for each
            // button.
            HuubPreferences.getInstance().put(HomeViewModel.ONBOARDING_HANDLED, false)
            val again = launchReady()
            again.findViewById<View>(button).performClick()
            assertEquals(View.GONE, again.findViewById<View>(R.id.onboarding).visibility)
            assertTrue(tracked().contains(event))
        }
    }

    @Test
    fun settingsIconAndMobileSettingsResult() {
        val activity = launchReady()
        activity.findViewById<View>(R.id.settingsIcon).performClick()
        assertEquals(R.id.settingsFragment, activity.navController().currentDestination?.id)

        // Only request 31416 with result 1 reloads the news.
        val request = Intent("android.settings.WIRELESS_SETTINGS")
        activity.startActivityForResult(request, 31416)
        shadowOf(activity).receiveResult(request, 0, null)
        assertEquals(R.id.settingsFragment, activity.navController().currentDestination?.id)
        activity.startActivityForResult(request, 31416)
        shadowOf(activity).receiveResult(request, 1, null)
        assertEquals(R.id.newsContainerFragment, activity.navController().currentDestination?.id)
        assertEquals("reload", activity.navController().currentBackStackEntry?.arguments?.getString("action"))
    }

    private fun topics(activity: HomeActivityV2): List<Button> {
        // Returns an empty list while the topics fragment or its view is not there yet, so
        // awaitMain can keep polling it.
        val container = activity.supportFragmentManager.findFragmentById(R.id.topicsContainer)?.view as? LinearLayout
            ?: return emptyList()
        return (0 until container.childCount).map { container.getChildAt(it) as Button }
    }

    private companion object {
        /**
         * Extra key under which the launch intent carries the link to open.
         */
        const val DEEP_LINK_URL = "com.weldara.base.screens.webview.fragment.DEEP_LINK_URL"
    }
}
