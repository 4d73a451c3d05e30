/*
 * Runs the minus-one feed service end to end. A local server answers the configuration and feed
 * requests, and a test WorkManager runs the app's worker factory on synchronous executors. Each
 * test starts the service through the alarm receiver or the application's onCreate. It then checks
 * the unique work states, the feed request, the cards cached in the minusone_cards preferences,
 * the update broadcast, the periodic interval and the daily alarm. Configuration decides the
 * outcome: with no category nothing loads, and a non-numeric refresh rate fails the start worker.
 */
package com.weldara.minusone.worker

import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.weldara.base.presentation.screens.minusone.MinusoneAlarmReceiver
import com.weldara.base.presentation.screens.minusone.MinusoneStartServiceWorker
import com.weldara.home.home.view.awaitAppStart
import com.weldara.impala.ImpalaApplication
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.FeedBroadcasts
import unnamed.FeedCard
import unnamed.HttpJsonClient
import unnamed.HuubPreferences

/** The minus-one service as the daily alarm starts it: WorkManager through the app's worker factory. */
@RunWith(RobolectricTestRunner::class)
class MinusOneWorkersTest {

    private val app = RuntimeEnvironment.getApplication() as ImpalaApplication
    private val server = LocalServer()
    private lateinit var workManager: WorkManager

    @Before
    fun setUp() {
        // Lets the application's own start finish before the test sets the server url and replaces
        // WorkManager.
        awaitAppStart(app)
        HuubPreferences.getInstance().serverUrl = server.url
        // With synchronous executors, work runs inside the call that enqueues it, so states can be
        // read as soon as start returns. The factory makes WorkManager create the app's own
        // workers.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app, Configuration.Builder().setWorkerFactory(app.workerFactory)
                .setExecutor(SynchronousExecutor()).setTaskExecutor(SynchronousExecutor()).build()
        )
        workManager = WorkManager.getInstance(app)
    }

    @After
    fun tearDown() = server.close()

    /**
     * Builds the configurations JSON from key/value pairs, inserting each value without escaping.
     * For example, "minusonetab_refresh_rate" to "60" becomes
     * {"configurations":[{"key":"minusonetab_refresh_rate","value":"60"}]}.
     */
    private fun serveConfig(vararg entries: Pair<String, String>) = server.serve(
        "/app-configurations",
        """{"configurations":[${entries.joinToString(",") { """{"key":"${it.first}","value":"${it.second}"}""" }}]}"""
    )

    /**
     * Two items, of which only a1 has a category and an image url. That url points at the local
     * server, so the image fetch shows up in its request log.
     */
    private fun serveFeed() = server.serve(
        "/minusone/feed",
        """{"items":[{"id":"a1","category":"top","content":{"title":"First","link":"news/a1",
        "image_url":"${server.url}img/a1.png","source":{"name":"Daily"}}},
        {"id":"a2","content":{"title":"Second","link":"news/a2","source":{"name":"Weekly"}}}]}"""
    )

    /**
     * Idling the main looper runs whatever the receiver posted there before the test reads any
     * state.
     */
    private fun start() {
        MinusoneAlarmReceiver.start(app)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * single() fails if the unique work name has no entry or more than one.
     */
    private fun work(name: String) = workManager.getWorkInfosForUniqueWork(name).get().single()

    /** The cards as the service caches them in the app's storage, in index order. */
    private fun cardTitles() = app.getSharedPreferences("minusone_cards", Context.MODE_PRIVATE).all.toSortedMap().values
        .map { HttpJsonClient.gson.fromJson(it as String, FeedCard::class.java).title }

    @Test
    fun theAppsStartStartsTheService() {
        serveConfig("minusonetab_category_id" to "top-news")
        serveFeed()
        // The app's start as Android runs it, now that WorkManager and the server are the test's.
        app.onCreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(WorkInfo.State.SUCCEEDED, work(MinusoneStartServiceWorker.WORKER_NAME).state)
        assertEquals(listOf("First", "Second"), cardTitles())
    }

    @Test
    fun theServiceLoadsCachesAndPublishesTheConfiguredCategory() {
        serveConfig("minusonetab_category_id" to "top-news", "minusonetab_refresh_rate" to "7200")
        serveFeed()
        start()

        assertEquals(WorkInfo.State.SUCCEEDED, work(MinusoneStartServiceWorker.WORKER_NAME).state)
        assertEquals(WorkInfo.State.SUCCEEDED, work(LoadFeedOneTimeWorker.getWorkName()).state)
        // The configured category, page 1 and size 30 all appear in the feed request's query.
        assertTrue(server.requests.toString(), "GET /minusone/feed?category=top-news&page=1&size=30" in server.requests)
        assertEquals(listOf("First", "Second"), cardTitles())
        assertEquals(FeedBroadcasts.ACTION_FEED_UPDATED, shadowOf(app).broadcastIntents.last().action)
        // A refresh rate of 7200 seconds becomes 7200 × 1000 = 7,200,000 ms of repeat interval.
        assertEquals(7_200_000L, work(LoadFeedPeriodicWorker.getWorkName()).periodicityInfo!!.repeatIntervalMillis)
        // The image is fetched outside the synchronous work, so the test polls the request log for
        // up to 100 × 20 ms, about two seconds.
        repeat(100) { if ("GET /img/a1.png" !in server.requests) Thread.sleep(20) }
        assertTrue("GET /img/a1.png" in server.requests)
    }

    @Test
    fun aFailedLoadEmptiesTheCacheAndOnlyTheOneTimeLoadShowsAToast() {
        serveConfig("minusonetab_category_id" to "top-news")
        serveFeed()
        start()
        // From here on the feed fails. The periodic worker runs only once its initial delay is
        // marked as met.
        server.serve("/minusone/feed", "", 500)

        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(work(LoadFeedPeriodicWorker.getWorkName()).id)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), cardTitles())
        // A failed periodic load empties the cache but shows no toast.
        assertNull(ShadowToast.getLatestToast())

        serveFeed()
        start()
        assertEquals(2, cardTitles().size)
        server.serve("/minusone/feed", "", 500)
        // The failing one-time load clears the two cached cards and ends FAILED with an error
        // toast.
        start()
        assertEquals(WorkInfo.State.FAILED, work(LoadFeedOneTimeWorker.getWorkName()).state)
        assertEquals(emptyList<String>(), cardTitles())
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(com.weldara.minusone.R.string.something_wrong_error_title)))
    }

    @Test
    fun theServiceNeedsACategoryAndANumericRefreshRateAndAlwaysSetsItsAlarm() {
        // With no category, the start worker still succeeds but enqueues no one-time load.
        serveConfig("minusonetab_refresh_rate" to "60")
        start()
        assertEquals(WorkInfo.State.SUCCEEDED, work(MinusoneStartServiceWorker.WORKER_NAME).state)
        assertTrue(workManager.getWorkInfosForUniqueWork(LoadFeedOneTimeWorker.getWorkName()).get().isEmpty())

        serveConfig("minusonetab_category_id" to "top-news", "minusonetab_refresh_rate" to "hourly")
        start()
        // The refresh rate hourly is not a number, so the start worker fails and no load is
        // enqueued.
        assertEquals(WorkInfo.State.FAILED, work(MinusoneStartServiceWorker.WORKER_NAME).state)
        assertTrue(workManager.getWorkInfosForUniqueWork(LoadFeedOneTimeWorker.getWorkName()).get().isEmpty())
        // The alarm repeats daily, and single() shows that only one alarm is scheduled after both
        // starts.
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.single().interval)
    }
}
