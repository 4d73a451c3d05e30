package com.weldara.home.home.view

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.work.WorkManager
import com.weldara.base.presentation.screens.minusone.MinusoneStartServiceWorker
import com.weldara.home.R
import localserver.LocalServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.HuubPreferences

/** The home data the tests serve: categories, a bottom bar of news, an unknown tab and settings, a banner. */
fun LocalServer.serveHome() {
    // Categories with display false are left out, so only Top and Sport show.
    serve("/categories", """{"categories":[{"id":1,"name":"Top"},{"id":2,"name":"Sport"},{"id":3,"name":"Hidden","display":false}]}""")
    serve(
        "/app-configurations",
        """{"configurations":[{"key":"home_bottom_navigation_payload","value":{"payload":{"label_visibility":"labeled",
        "items":[{"name":"news"},{"name":"videos"},{"name":"settings"}]}}},
        {"key":"banner_configuration","value":{"banners":[{"id":"home_banner","placement_id":"home-unit"}]}}]}"""
    )
}

/** Points the app at [server] and launches the home screen as the launcher does, with [extras]. */
fun launchHome(server: LocalServer, extras: Intent.() -> Unit = {}): HomeActivityV2 {
    HuubPreferences.getInstance().serverUrl = server.url
    val context = RuntimeEnvironment.getApplication()
    // The manifest's launch intent, with the extras applied on top, so the activity the launcher
    // opens is the one built.
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!.apply(extras)
    @Suppress("UNCHECKED_CAST")
    val launcher = Class.forName(intent.component!!.className) as Class<HomeActivityV2>
    return Robolectric.buildActivity(launcher, intent).setup().get()
}

/** Lets the main thread take the background loads' results until [done] holds (at most 5 s). */
fun awaitMain(done: () -> Boolean) {
    // Up to 100 rounds, 50 ms apart: about 5 s in all. The main looper runs before each check.
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(50)
    }
    // Fails the calling test.
    throw AssertionError("condition not met in time")
}

/** Waits until the minus-one start that the app's start enqueued has run (it asks for the app configurations). */
fun awaitAppStart(app: Context) = WorkManager.getInstance(app).let { workManager ->
    awaitMain { workManager.getWorkInfosForUniqueWork(MinusoneStartServiceWorker.WORKER_NAME).get().all { it.state.isFinished } }
}

/** The home screen's own progress bar (the news pages have views of that id too). */
fun HomeActivityV2.homeProgressBar(): View {
    val root = findViewById<View>(R.id.nav_host_fragment).parent as ViewGroup
    // Only direct children of the nav host's parent are searched; single() throws if none or more
    // than one match.
    return (0 until root.childCount).map { root.getChildAt(it) }.single { it.id == R.id.progressBar }
}
