/*
 * Checks RateLimiter over last-fetch times kept in a shared-preferences file, one entry per
 * ConfigKey. runBlocking lets the suspend calls run inside plain tests. The second test wraps the
 * limiter in a strategy whose answer also depends on a local data source.
 */
package unnamed

import android.app.Application
import android.content.Context
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RateLimiterTest {
    private val timeouts = TimeoutDataSource(RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE))
    private val rateLimiter = RateLimiter(timeouts)

    @Test
    fun allowsOneFetchPerTimeoutAndKeyAndGivesAFailedTurnBack() = runBlocking {
        assertTrue(rateLimiter.shouldFetch(ConfigKey.SYNC_NEWS_TAB))
        // The first call records a fetch, so a second call within the timeout is refused.
        assertFalse(rateLimiter.shouldFetch(ConfigKey.SYNC_NEWS_TAB))
        // Each key has its own turn: the apps key is still free.
        assertTrue(rateLimiter.shouldFetch(ConfigKey.SYNC_APPS_TAB))

        // A last fetch exactly one timeout ago makes the news key due again.
        timeouts.setLastFetch(ConfigKey.SYNC_NEWS_TAB, System.currentTimeMillis() - ConfigKey.SYNC_NEWS_TAB.timeoutMillis)
        assertTrue(rateLimiter.shouldFetch(ConfigKey.SYNC_NEWS_TAB))

        // A failing block rethrows its error and gives the turn back, so the next limit call on
        // the same key still runs.
        val failure = runCatching { rateLimiter.limit(ConfigKey.SYNC_WEATHER_TAB) { error("offline") } }
        assertEquals("offline", failure.exceptionOrNull()?.message)
        assertEquals("done", rateLimiter.limit(ConfigKey.SYNC_WEATHER_TAB) { "done" })
        // After a successful run the key is inside its timeout, so limit returns null without
        // running the block.
        assertEquals(null, rateLimiter.limit(ConfigKey.SYNC_WEATHER_TAB) { "again" })
    }

    @Test
    fun throttledAppsSettingsStillFetchWhileNothingIsStored() = runBlocking {
        var stored: Any? = null
        val local = object : LocalDataSource {
            override suspend fun getData() = stored
        }
        val strategy = AppsSettingsThrottleStrategy(local, rateLimiter)
        // While getData returns null, fetching is allowed on every call.
        assertTrue(strategy.shouldFetch())
        assertTrue(strategy.shouldFetch())
        stored = listOf("app")
        // Once data is stored, fetching is refused.
        assertFalse(strategy.shouldFetch())
    }
}
