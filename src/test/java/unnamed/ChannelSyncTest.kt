/*
 * Runs configuration sync work against a local server and checks what lands in the app's Room
 * database. ConfigWorkRequestFactory turns configuration hashes into work requests. A test
 * WorkManager built on the app's worker factory runs them on its own threads, and run polls until
 * each one has finished. The test then opens the database directly to compare channels and app
 * configurations. With nothing served, both workers fail.
 */
package unnamed

import android.os.Looper
import androidx.room.Room
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.testing.WorkManagerTestInitHelper
import com.weldara.base.data.persistance.HuubDatabase
import com.weldara.base.presentation.workers.configurations.AppConfigurationsSyncWorker
import com.weldara.base.presentation.workers.configurations.NotificationConfigurationWorker
import com.weldara.impala.ImpalaApplication
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Configuration hashes become sync work that WorkManager runs through the app's worker factory. */
@RunWith(RobolectricTestRunner::class)
class ChannelSyncTest {

    private val app = RuntimeEnvironment.getApplication() as ImpalaApplication
    private val server = LocalServer()
    private val workManager: WorkManager

    /**
     * Doing this in the constructor means the server url and WorkManager are in place before any
     * test method runs.
     */
    init {
        HuubPreferences.getInstance().serverUrl = server.url
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app, Configuration.Builder().setWorkerFactory(app.workerFactory).build()
        )
        workManager = WorkManager.getInstance(app)
    }

    @After
    fun tearDown() = server.close()

    /**
     * Returns each request's state in request order. After about 200 × 25 ms, five seconds, it
     * returns whatever states are current, so an unfinished worker shows up as a mismatch in the
     * caller's assertion.
     */
    private fun run(requests: List<WorkRequest>): List<WorkInfo.State> {
        workManager.enqueue(requests)
        // The workers write the database, so they run on WorkManager's own threads; they are
        // started from the main thread.
        val infos = { requests.map { workManager.getWorkInfoById(it.id).get()!! } }
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (infos().all { it.state.isFinished }) return infos().map { it.state }
            Thread.sleep(25)
        }
        return infos().map { it.state }
    }

    @Test
    fun eachKnownConfigurationSyncsIntoTheAppDatabaseAndChannelsKeepTheirFields() {
        server.serve(
            "/notifications/channels",
            """[{"id":"c1","name":"Breaking","description":"Big news","group_id":"g1","priority":"HIGH","enabled":true,
            "push_config":{"enabled":true,"topic":"breaking"},"email_config":{"enabled":false},
            "sms_config":{"enabled":true,"ids":["s1","s2"]}},
            {"id":"c2","name":"Digest","group_id":"g2","priority":"LOW","enabled":false}]"""
        )
        server.serve("/app-configurations", """{"configurations":[{"key":"minusonetab_category_id","value":"top"}]}""")
        // Of the hashes with ids 2, 3 and 4, id 3 yields no request. The result is two requests:
        // the app configuration worker first, and the notification worker carrying hash b of id 4.
        val requests = ConfigWorkRequestFactory().buildWorkRequests(listOf(ConfigHash(2, "a"), ConfigHash(3, "x"), ConfigHash(4, "b")))
        assertEquals(
            listOf(AppConfigurationsSyncWorker::class.java.name, NotificationConfigurationWorker::class.java.name),
            requests.map { it.workSpec.workerClassName }
        )
        // Each request carries its hash as the config_hash input.
        assertEquals("b", requests[1].workSpec.input.getString("config_hash"))

        assertEquals(listOf(WorkInfo.State.SUCCEEDED, WorkInfo.State.SUCCEEDED), run(requests))
        // A second Room instance on the same database name reads what the workers wrote.
        // Main-thread queries are allowed for the blocking reads below.
        val db = Room.databaseBuilder(app, HuubDatabase::class.java, HuubDatabase.NAME).allowMainThreadQueries().build()
        assertEquals(
            listOf(
                Channel("c1", "g1", "Breaking", "Big news", true, 2, SmsConfig(true, listOf("s1", "s2")), EmailConfig(false), PushConfig(true, "breaking")),
                Channel("c2", "g2", "Digest", "", false, 0, null, null, null)
            ),
            ChannelLoader(db).loadChannels().blockingGet().sortedBy { it.id }
        )
        assertEquals("top", db.appConfigurationDao().getAll().blockingGet().single().value)
        db.close()
    }

    @Test
    fun aSyncFailsWhenTheServerDoesNotAnswer() {
        // With nothing served for either endpoint, both sync workers end FAILED.
        assertEquals(listOf(WorkInfo.State.FAILED, WorkInfo.State.FAILED), run(ConfigWorkRequestFactory().buildWorkRequests(listOf(ConfigHash(2, "a"), ConfigHash(4, "b")))))
    }
}
