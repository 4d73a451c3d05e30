/*
 * Provides shared helpers for the feed tests. waitFor polls a condition while advancing the main
 * looper. playlistsJson builds a playlists response body. startHost launches FeedHostActivity
 * against a LocalServer on group g1.
 */
package com.velsalin.fireworklibrary

import android.content.Intent
import android.os.Looper
import java.time.Duration
import localserver.LocalServer
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the main looper, 20 ms a turn, until [done] holds. */
fun waitFor(what: String, done: () -> Boolean) {
    // The deadline is ten seconds of real time. Each turn sleeps 20 ms so the network threads can
    // progress, then advances the looper by 20 ms so posted callbacks and delays run.
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
    // The condition is checked once more after the loop, so one that became true on the last turn
    // still passes.
    assertTrue("timed out waiting for $what", done())
}

/**
 * A null next or expiresIn is written as the JSON literal null. For example, playlistsJson("p1")
 * gives one playlist with id "p1", content_id "vp1" and title "Title p1".
 */
fun playlistsJson(vararg ids: String, next: String? = null, expiresIn: Long? = null) =
    """{"channel_id":"ch1","next_page":${next?.let { "\"$it\"" }},"expires_in":$expiresIn,"playlists":[""" +
        ids.joinToString(",") { """{"id":"$it","content_id":"v$it","title":"Title $it"}""" } + "]}"

/** The README's host on playlist group "g1". */
fun startHost(server: LocalServer, layout: String = "GRID", title: String = "BELOW") =
    Robolectric.buildActivity(
        FeedHostActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), FeedHostActivity::class.java)
            .putExtra("server_url", server.url).putExtra("playlist_group_id", "g1")
            .putExtra("layout", layout).putExtra("title", title)
    ).setup()
