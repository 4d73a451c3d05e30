/*
 * Checks the settings list inside the home activity. openSettings serves categories, app
 * configurations and a given remote config, points the preferences at the server, launches the
 * home screen and navigates to settings. The tests read the row titles in display order, click
 * rows and check the intents they start, and toggle the news bar switch to check the stored
 * preference and the notification service started or stopped. Preferences written before
 * openSettings, such as the version name or the stored switch state, are what the screen is
 * expected to show.
 */
package com.weldara.base.presentation.screens.settings.fragment

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.weldara.base.presentation.screens.webview.activity.WebViewActivity
import com.weldara.home.home.view.HomeActivityV2
import com.weldara.impala.R
import com.weldara.notifications.services.OnDemandStickyNotificationService
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.HuubPreferences
import unnamed.PreferenceKey

/**
 * The Config qualifiers give a tall screen, so the RecyclerView can lay out every row; rows() only
 * sees child views that are attached.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp")
class SettingsFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so getInstance is called on each use.
     */
    private val prefs get() = HuubPreferences.getInstance()

    private fun idle() = repeat(30) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The home screen on [remoteConfig], with its settings opened as the settings icon opens them. */
    private fun openSettings(server: LocalServer, remoteConfig: String): HomeActivityV2 {
        server.serve("/categories", """{"categories":[{"id":1,"name":"Top"}]}""")
        server.serve("/app-configurations", """{"configurations":[]}""")
        server.serve("/remote_config", remoteConfig)
        prefs.serverUrl = server.url
        val activity = Robolectric.buildActivity(HomeActivityV2::class.java).setup().get()
        idle()
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.settingsFragment)
        idle()
        return activity
    }

    private fun rows(activity: HomeActivityV2): List<View> {
        val recycler = activity.findViewById<RecyclerView>(R.id.settingsRecyclerView)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    private fun titles(activity: HomeActivityV2) = rows(activity).map { it.findViewById<TextView>(R.id.title).text.toString() }

    /**
     * Throws NoSuchElementException if no laid-out row has exactly that title.
     */
    private fun row(activity: HomeActivityV2, title: String) =
        rows(activity).first { it.findViewById<TextView>(R.id.title).text == title }

    @Test
    fun rowsInOrderOpenTheirIntentsAndTheSwitchStartsClearsAndStoresTheStickyNotification() {
        LocalServer().use { server ->
            prefs.put(PreferenceKey("version_name"), "2.1.0")
            val activity = openSettings(server, """{"feedback_link":"https://help.example/contact"}""")

            assertEquals(
                listOf(
                    "General", "Contact us", "FAQ", "Alerts", "Notifications", "News bar", "About us",
                    "Privacy policy", "Privacy center", "Terms of use", "Open source licenses",
                    "Do not sell my personal information", "Interest-based ads"
                ),
                titles(activity)
            )
            val version = activity.findViewById<TextView>(R.id.settingsVersionText)
            // The stored version name is expected with "-impala-prod-release" appended, and the
            // text is expected to be shown.
            assertEquals("2.1.0-impala-prod-release", version.text.toString())
            assertEquals(View.VISIBLE, version.visibility)

            // The remote-config link replaced the row's intent; it opens where something handles it.
            val browser = ComponentName(app, "browser")
            shadowOf(app.packageManager).addActivityIfNotPresent(browser)
            shadowOf(app.packageManager).addIntentFilterForActivity(
                browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") }
            )
            row(activity, "Contact us").performClick()
            val opened = shadowOf(activity).nextStartedActivityForResult
            assertEquals("https://help.example/contact", opened.intent.dataString)
            // The test expects the contact link to be started for a result, with the
            // notification-change request code.
            assertEquals(SettingsFragment.REQUEST_CODE_NOTIFICATION_CHANGE, opened.requestCode)

            // FAQ's in-app link opens the app's web screen on the FAQ page.
            row(activity, "FAQ").performClick()
            val faq = shadowOf(activity).nextStartedActivityForResult.intent
            // Resolving the FAQ intent through the package manager gives the activity that handles
            // it. Its class name is then set on the intent so that activity can be built directly.
            val screen = app.packageManager.resolveActivity(faq, 0)!!.activityInfo.name
            assertEquals(WebViewActivity::class.java.name, screen)
            val web = Robolectric.buildActivity(WebViewActivity::class.java, faq.setClassName(app, screen)).setup().get()
            assertEquals("https://support.vendor.example/hc/en-us/sections/360003015639-FAQ", shadowOf(web.webView).lastLoadedUrl)

            val sticky = row(activity, "News bar").findViewById<Switch>(R.id.stickySwitch)
            assertFalse(sticky.isChecked)
            // Clicking the row, not the switch, is expected to turn the choice on, store it and
            // start the sticky notification service.
            row(activity, "News bar").performClick()
            idle()
            assertTrue(prefs.get(PreferenceKey(HuubPreferences.StickyNotification.toKey()), false))
            assertEquals(
                OnDemandStickyNotificationService::class.java.name,
                shadowOf(app).nextStartedService.component!!.className
            )

            // Runs the main looper's tasks that fall due within the next second, before the switch
            // is clicked again.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            sticky.performClick()
            // The default of true makes this check fail unless false was actually stored.
            assertFalse(prefs.get(PreferenceKey(HuubPreferences.StickyNotification.toKey()), true))
            assertEquals(
                OnDemandStickyNotificationService::class.java.name,
                shadowOf(app).nextStoppedService.component!!.className
            )
        }
    }

    @Test
    fun remoteConfigAddsItsRowsAndTheSwitchShowsTheStoredChoice() {
        LocalServer().use { server ->
            prefs.putBoolean(HuubPreferences.StickyNotification.toKey(), true)
            val activity = openSettings(
                server,
                """{"quick_access_enabled":true,"ad_id_opt_out_enabled":true,"delete_me_enabled":true}"""
            )

            val titles = titles(activity)
            // Indices 5 to 7: with quick access enabled, "Quick access bar" sits between "News
            // bar" and "About us", which are at 5 and 6 in the default list.
            assertEquals(listOf("News bar", "Quick access bar", "About us"), titles.subList(5, 8))
            // Both flags add rows at the very end of the list.
            assertEquals(listOf("Opt out of ad personalization", "Delete my data"), titles.takeLast(2))
            assertTrue(row(activity, "News bar").findViewById<Switch>(R.id.stickySwitch).isChecked)
        }
    }
}
