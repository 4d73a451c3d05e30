/*
 * Robolectric tests of LanvoraToolbarImpl, run through ToolbarRule. A second initialize keeps the
 * first setup and its periodic work while taking the new credentials and base URL. API levels
 * below 27 only log a warning. openSdkApi picks onboarding or apps settings by the onboarded flag.
 * Activities get their injections only after initialization.
 */
package com.lanvora.toolbar.sdk

import android.app.Application
import android.os.Build
import androidx.work.WorkManager
import com.lanvora.toolbar.sdk.features.appssettings.view.AppsSettingsActivity
import com.lanvora.toolbar.sdk.features.onboarding.view.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import unnamed.AndroidInjectorHolder
import unnamed.ApiConfig
import unnamed.Credentials

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanvoraToolbarImplTest {
    @get:Rule
    val rule = ToolbarRule()

    /**
     * Blocks until WorkManager reports the unique work of that name; single() then requires
     * exactly one entry.
     */
    private fun uniqueWork(name: String) = WorkManager.getInstance(rule.context).getWorkInfosForUniqueWork(name).get()

    @Test
    fun initializeInjectsOnceThenRestartsWithTheNewCredentials() {
        rule.initialize()
        val initializer = rule.toolbar.initializer
        assertNotNull(AndroidInjectorHolder.callback)
        assertTrue(rule.toolbar.cacheUserPreferencesDataSource.isInitialized)
        val works = listOf("sync_apps_tab_worker_periodic", "sync_news_tab_worker_periodic", "sync_weather_tab_worker_periodic")
        // Unchanged ids after the second initialize show that the periodic work was kept, not
        // enqueued anew.
        val ids = works.map { uniqueWork(it).single().id }

        rule.toolbar.initialize(rule.context, "localhost:1", Credentials("other", "key"), false)

        assertSame(initializer, rule.toolbar.initializer)
        assertEquals(Credentials("other", "key"), rule.toolbar.cacheSessionDataSource.credentials)
        assertEquals("localhost:1", ApiConfig.baseUrl)
        assertEquals(ids, works.map { uniqueWork(it).single().id })
    }

    @Test
    fun belowApi27OnlyWarns() {
        // Fakes the device's API level. The finally block resets it even if initialize throws, so
        // later tests in the same run see 35.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 26)
        try {
            rule.initialize()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
        assertFalse(rule.toolbar.initialized.get())
        assertNull(rule.toolbar.initializer)
        rule.toolbar.openSdkApi()
        // A null here means openSdkApi started no activity.
        assertNull(shadowOf(rule.context).nextStartedActivity)
        assertTrue(ShadowLog.getLogsForTag("LanvoraToolbar").any { it.msg.contains("below 27") })
    }

    @Test
    fun openSdkApiOpensOnboardingThenTheAppsSettings() {
        rule.initialize()
        rule.toolbar.openSdkApi()
        val onboarding = shadowOf(rule.context).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, onboarding.component!!.className)

        // Only this flag changes between the two calls, so it alone picks the screen.
        rule.toolbar.cacheUserPreferencesDataSource.isOnboarded = true
        rule.toolbar.openSdkApi()
        assertEquals(AppsSettingsActivity::class.java.name, shadowOf(rule.context).nextStartedActivity.component!!.className)
    }

    @Test
    fun screensAreInjectedFromTheSdkComponentBeforeTheyCreate() {
        // Building the activity before initialize must fail with a message mentioning "not
        // initialized"; runCatching keeps the failure for the check.
        val before = runCatching { Robolectric.buildActivity(OnboardingActivity::class.java).setup() }
        assertTrue(before.exceptionOrNull()?.message.orEmpty().contains("not initialized"))

        rule.initialize()
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        assertNotNull(activity.dispatchingAndroidInjector)
        assertNotNull(activity.viewModelFactory)
        // Compares classes only, since the activity may hold its own navigator instance.
        assertSame(rule.toolbar.navigator.javaClass, activity.navigator.javaClass)
    }
}
