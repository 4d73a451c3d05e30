/*
 * Pages through onboarding using its buttons. launch() initializes the rule and starts the
 * activity from the companion's intent, which carries a search provider. right() clicks the
 * right-hand button and then calls await. The first test checks the button labels and back
 * navigation, then checks that finishing the last page stores onboarded and the provider and posts
 * a notification. The second test turns notifications off so that the final click shows an error
 * state instead. It then turns them back on and retries from the error button, which completes the
 * flow.
 */
package com.lanvora.toolbar.sdk.features.onboarding.view

import android.app.Application
import android.app.NotificationManager
import android.view.View
import android.widget.TextView
import com.lanvora.toolbar.sdk.ToolbarRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnboardingActivityTest {
    @get:Rule
    val rule = ToolbarRule()

    private fun launch(): OnboardingActivity {
        rule.initialize()
        val companion: OnboardingActivity.Companion = OnboardingActivity.Companion
        // The provider string given here is what the first test later expects back from
        // searchProvider.
        val intent = companion.createIntent(rule.context, "search.example")
        return Robolectric.buildActivity(OnboardingActivity::class.java, intent).setup().get()
    }

    private fun OnboardingActivity.right() {
        rightActionButton.performClick()
        // The condition already holds, so await returns on its first check. It is called only for
        // whatever the rule runs while awaiting.
        rule.await { true }
    }

    @Test
    fun pagesThroughAndCompletesToTheNotification() {
        val activity = launch()
        assertEquals("Skip", activity.leftActionButton.text.toString())
        activity.right()
        assertEquals(1, activity.viewPager.currentItem)
        assertEquals("Back", activity.leftActionButton.text.toString())
        // On page 1, back moves the pager back a page instead of leaving the activity.
        activity.onBackPressed()
        assertEquals(0, activity.viewPager.currentItem)
        activity.right()
        activity.right()
        // From page 0, two right clicks reach page 2, where the right button reads "Turn on". One
        // more click completes onboarding.
        assertEquals("Turn on", activity.rightActionButton.text.toString())
        activity.right()

        assertTrue(activity.isFinishing)
        val preferences = rule.toolbar.cacheUserPreferencesDataSource
        assertTrue(preferences.isOnboarded)
        assertEquals("search.example", preferences.searchProvider)
        // The notification is posted after the activity finishes, so the test waits for it.
        rule.await { shadowOf(rule.context.getSystemService(NotificationManager::class.java)).allNotifications.isNotEmpty() }
    }

    @Test
    fun showsTheErrorStateWhileNotificationsAreOffAndRetries() {
        val notifications = shadowOf(rule.context.getSystemService(NotificationManager::class.java))
        // This is set before launch, so the final step sees notifications as disabled.
        notifications.setNotificationsEnabled(false)
        val activity = launch()
        // Three clicks reach the last page and press "Turn on". With notifications off, the
        // activity stays open and shows the error state.
        repeat(3) { activity.right() }
        assertFalse(activity.isFinishing)
        assertEquals(View.VISIBLE, activity.errorState.visibility)
        assertEquals("Notifications are off", activity.findViewById<TextView>(R.id.textView_errorTitle).text.toString())

        notifications.setNotificationsEnabled(true)
        activity.findViewById<View>(R.id.button_errorPrimary).performClick()
        // The retry completes asynchronously, and the error state is hidden once it does.
        rule.await { activity.isFinishing }
        assertEquals(View.GONE, activity.errorState.visibility)
    }
}
