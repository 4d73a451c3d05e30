package com.lanvora.toolbar.sdk

import android.app.Application
import android.os.Looper
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.lanvora.toolbar.sdk.data.cache.room.ToolbarDatabase
import localserver.ToolbarGrpcServer
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AndroidInjectorHolder
import unnamed.ApiConfig
import unnamed.Credentials
import java.util.concurrent.Executors

/** The host app's part, as in the README: the SDK initialized against a local gRPC server, on a test WorkManager. */
class ToolbarRule : ExternalResource() {
    val context: Application get() = RuntimeEnvironment.getApplication()
    val toolbar = LanvoraToolbarImpl()
    lateinit var server: ToolbarGrpcServer

    override fun before() {
        // SynchronousExecutor runs work on the calling thread. A worker whose constraints are met
        // therefore finishes without a background pool.
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // The server is built with the same pair that initialize sends by default, so a test that
        // passes other credentials diverges from it.
        server = ToolbarGrpcServer("client", "secret")
    }

    /**
     * These are process-wide statics: the database singleton, the injector callback and the base
     * URL. They are reset so the next test starts without this test's state.
     */
    override fun after() {
        server.close()
        ToolbarDatabase.getInstance()?.close()
        ToolbarDatabase.setInstance(null)
        AndroidInjectorHolder.callback = null
        ApiConfig.baseUrl = ""
    }

    fun initialize(credentials: Credentials = Credentials("client", "secret")) =
        toolbar.initialize(context, server.url, credentials, true)

    /** Runs block off the main thread (Room refuses it) and returns its result. */
    fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    /** Lets the main looper and the other threads work until condition holds (at most 10 s). */
    fun await(condition: () -> Boolean) {
        // Work already posted to the main looper is idled before the first check. Past 10 s the
        // check fails with "timed out" rather than hanging.
        val end = System.currentTimeMillis() + 10_000
        shadowOf(Looper.getMainLooper()).idle()
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
