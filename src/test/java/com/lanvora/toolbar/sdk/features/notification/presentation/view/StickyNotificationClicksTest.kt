/*
 * Checks where the sticky notification's clickable areas lead. The server is stubbed for apps,
 * news and weather, and a launcher activity is registered for com.mail. After rule.initialize(),
 * the test driver releases the three periodic tab-sync jobs, and the test waits until the database
 * holds the synced rows. The user is then marked onboarded and the notification is navigated to.
 * shown() renders the posted notification's expanded view afresh on every call, so each lookup and
 * click works on the notification that is currently posted.
 */
package com.lanvora.toolbar.sdk.features.notification.presentation.view

import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.lanvora.toolbar.sdk.ToolbarRule
import com.lanvora.toolbar.sdk.core.NavigationDestination
import com.lanvora.toolbar.sdk.data.cache.room.ToolbarDatabase
import com.lanvora.toolbar.sdk.features.appssettings.view.AppsSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.*

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StickyNotificationClicksTest {
    @get:Rule
    val rule = ToolbarRule()

    /** The posted notification's expanded view, rendered. */
    private fun shown(): View? = shadowOf(rule.context.getSystemService(NotificationManager::class.java)).allNotifications.singleOrNull()
        ?.bigContentView?.apply(rule.context, FrameLayout(rule.context))

    // Both receiver and result are nullable, so the helper can sit inside await conditions while
    // no notification is posted yet.
    private fun View?.text(id: Int) = this?.findViewById<TextView>(id)?.text?.toString()

    // Unlike text(), this requires a posted notification and throws otherwise. The click goes to
    // the freshly rendered view, not to a cached one.
    private fun click(id: Int) = shown()!!.findViewById<View>(id).performClick()

    // Each read of nextStartedActivity removes that intent from Robolectric's queue. The value is
    // therefore captured in `started` as it is polled, and not read a second time.
    private fun nextStarted(): Intent {
        var started: Intent? = null
        rule.await { shadowOf(rule.context).nextStartedActivity.also { started = it } != null }
        return started!!
    }

    @Test
    fun theNotificationsClicksOpenTheAppSwitchTabsPageTheNewsAndOpenTheSettings() {
        rule.server.serve(ToolbarServiceApiGrpcKt.getGetAppsMethod(), GetAppsResponse(listOf(AppDto("com.mail", "Mail"))))
        rule.server.serve(
            ToolbarServiceApiGrpcKt.getGetNewsMethod(),
            GetNewsResponse(listOf(NewsDto("n1", "First", url = "https://news/1"), NewsDto("n2", "Second", url = "https://news/2")))
        )
        // The weather response carries one hourly item, so the three syncs yield one app, two news
        // items and one hourly entry.
        rule.server.serve(ToolbarServiceApiGrpcKt.getGetWeatherMethod(), GetWeatherResponse("Lisbon", "PT", "Sunny", 75, hourly = listOf(WeatherItemDto("10:00", 70))))
        // The ACTION_MAIN/CATEGORY_LAUNCHER filter gives com.mail a launchable activity. The first
        // action item is expected to start exactly this component.
        val mail = ComponentName("com.mail", "com.mail.Main")
        shadowOf(rule.context.packageManager).apply {
            addActivityIfNotPresent(mail)
            addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        rule.initialize()
        // After initialize, each job name has exactly one WorkInfo. setAllConstraintsMet lets the
        // test driver run that job; single() throws if the name has zero jobs or several.
        val driver = WorkManagerTestInitHelper.getTestDriver(rule.context)!!
        listOf("apps", "news", "weather").forEach {
            driver.setAllConstraintsMet(WorkManager.getInstance(rule.context).getWorkInfosForUniqueWork("sync_${it}_tab_worker_periodic").get().single().id)
        }
        val db = ToolbarDatabase.getInstance()
        // DAO reads go through rule.offMain. The expected counts of 1, 2 and 1 match the served
        // responses.
        rule.await { rule.offMain { db.getPrimaryDao().getAll().size == 1 && db.getSecondaryDao().getAll().size == 2 && db.getTertiaryDao().getAll().size == 1 } }
        rule.toolbar.cacheUserPreferencesDataSource.isOnboarded = true
        // Navigating to NOTIFICATION is what posts it. The await on the "Mail" content description
        // confirms that the synced apps reached the first action slot.
        rule.toolbar.navigator.navigateTo(NavigationDestination.NOTIFICATION)
        rule.await { shown()?.findViewById<View>(R.id.imageView_actionItem1)?.contentDescription == "Mail" }

        click(R.id.frameLayout_actionItem1)
        assertEquals(mail, nextStarted().component)
        // The default footer opens the apps-settings activity.
        click(R.id.relativeLayout_footer_default)
        assertEquals(AppsSettingsActivity::class.java.name, nextStarted().component!!.className)

        // Each tab click re-posts the notification, so the test awaits the new content instead of
        // asserting straight away.
        click(R.id.linearLayout_tab2)
        rule.await { shown().text(R.id.textView_news_title) == "First" }
        // The next button moves the news tab from the first article to the second.
        click(R.id.imageView_nextButton)
        rule.await { shown().text(R.id.textView_news_title) == "Second" }
        click(R.id.linearLayout_tab3)
        // The weather location is shown as "city, country", so Lisbon and PT give "Lisbon, PT".
        rule.await { shown().text(R.id.textView_weatherLocation) == "Lisbon, PT" }
    }
}
