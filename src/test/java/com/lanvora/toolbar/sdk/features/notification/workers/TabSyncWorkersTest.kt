/*
 * Tests the three tab-sync workers in two ways: how they are scheduled and what they do. The first
 * test schedules each worker twice through WorkScheduler, each time under its unique name. The
 * second call is kept out, and the surviving job carries the worker's default interval with no
 * initial delay. The test then cancels news and checks that apps stays enqueued. The second test
 * serves apps, news and weather, lets the test driver run every job, and waits until the rows land
 * in the database.
 */
package com.lanvora.toolbar.sdk.features.notification.workers

import android.app.Application
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.lanvora.toolbar.sdk.ToolbarRule
import com.lanvora.toolbar.sdk.data.cache.room.ToolbarDatabase
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.AppDto
import unnamed.GetAppsResponse
import unnamed.GetNewsResponse
import unnamed.GetWeatherResponse
import unnamed.NewsDto
import unnamed.ToolbarServiceApiGrpcKt
import unnamed.WeatherItemDto
import unnamed.WorkScheduler
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TabSyncWorkersTest {
    @get:Rule
    val rule = ToolbarRule()

    /**
     * A getter, not a stored value, so WorkManager is resolved against rule.context each time it
     * is used.
     */
    private val workManager get() = WorkManager.getInstance(rule.context)
    /**
     * get() blocks on the future and returns every WorkInfo under that unique name. Callers use
     * single() to assert there is exactly one.
     */
    private fun work(name: String) = workManager.getWorkInfosForUniqueWork(name).get()

    @Test
    fun eachWorkerIsScheduledOnceUnderItsNameWithItsDefaultsAndCancels() {
        val scheduler = WorkScheduler(rule.context)
        // The defaults in milliseconds are: apps 24 h = 86,400,000, news 25 min = 1,500,000,
        // weather 1 h = 3,600,000.
        val workers = listOf(
            Triple(SyncAppsTabConfigurationWorker.Companion, "sync_apps_tab_worker_periodic", TimeUnit.HOURS.toMillis(24)),
            Triple(SyncNewsTabConfigurationWorker.Companion, "sync_news_tab_worker_periodic", TimeUnit.MINUTES.toMillis(25)),
            Triple(SyncWeatherTabConfigurationWorker.Companion, "sync_weather_tab_worker_periodic", TimeUnit.HOURS.toMillis(1))
        )
        for ((worker, name, interval) in workers) {
            // With a null interval, the default is used; the assertion on the kept job proves
            // this.
            worker.schedule(scheduler, null, null)
            val first = work(name).single()
            // KEEP: a second request with another interval leaves the first job in place.
            worker.schedule(scheduler, WorkScheduler.RepeatInterval(2, TimeUnit.HOURS, 0, TimeUnit.MINUTES), null)
            val kept = work(name).single()
            // The id is the same, so the 2-hour request replaced nothing. The interval below is
            // still the default, not 7,200,000.
            assertEquals(first.id, kept.id)
            assertEquals(interval, kept.periodicityInfo!!.repeatIntervalMillis)
            assertEquals(0L, kept.initialDelayMillis)
        }
        val news: SyncNewsTabConfigurationWorker.Companion = SyncNewsTabConfigurationWorker.Companion
        // cancel takes the WorkManager itself and acts only on its own unique name.
        news.cancel(workManager)
        assertEquals(WorkInfo.State.CANCELLED, work("sync_news_tab_worker_periodic").single().state)
        // Cancelling news does not touch the other names.
        assertEquals(WorkInfo.State.ENQUEUED, work("sync_apps_tab_worker_periodic").single().state)
    }

    @Test
    fun workersSyncTheServersTabsIntoTheDatabase() {
        rule.server.serve(ToolbarServiceApiGrpcKt.getGetAppsMethod(), GetAppsResponse(listOf(AppDto("com.mail", "Mail"), AppDto("com.maps", "Maps"))))
        rule.server.serve(ToolbarServiceApiGrpcKt.getGetNewsMethod(), GetNewsResponse(listOf(NewsDto("n1", "Headline", url = "https://news/1"))))
        rule.server.serve(
            ToolbarServiceApiGrpcKt.getGetWeatherMethod(),
            GetWeatherResponse("Lisbon", "PT", "Sunny", 75, hourly = listOf(WeatherItemDto("10:00", 70), WeatherItemDto("11:00", 72)))
        )
        // initialize enqueues all three periodic jobs, which is why work(it).single() finds each
        // of them right after.
        rule.initialize()
        val driver = WorkManagerTestInitHelper.getTestDriver(rule.context)!!
        val names = listOf("sync_apps_tab_worker_periodic", "sync_news_tab_worker_periodic", "sync_weather_tab_worker_periodic")
        names.forEach { driver.setAllConstraintsMet(work(it).single().id) }
        val db = ToolbarDatabase.getInstance()
        rule.await {
            // The rows are polled off the main thread. The counts of 2, 1 and 2 match two apps,
            // one news item and two hourly items.
            rule.offMain { db.getPrimaryDao().getAll().size == 2 && db.getSecondaryDao().getAll().size == 1 && db.getTertiaryDao().getAll().size == 2 }
        }
        // The apps are stored in the order the server listed them.
        assertEquals(listOf("Mail", "Maps"), rule.offMain { db.getPrimaryDao().getAll().map { it.name } })
        assertEquals("Lisbon", rule.offMain { db.getQuaternaryDao().getAll().single().city })
    }
}
