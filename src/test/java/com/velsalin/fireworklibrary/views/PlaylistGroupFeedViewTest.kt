/*
 * Drives PlaylistGroupFeedView through FeedHostActivity against a LocalServer. It checks that
 * authorization comes before the playlists request, and that GRID gives two spans with titles
 * below the thumbnails. It checks that feed and thumbnail impressions and a click event reach the
 * server, and that a click opens the video player. Thumbnail impressions wait until every visible
 * thumbnail has finished loading. An expiring feed reloads and reports ContentExpired, refresh()
 * reloads on demand, and a refused authorization loads nothing.
 */
package com.velsalin.fireworklibrary.views

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.velsalin.fireworklibrary.R
import com.velsalin.fireworklibrary.playlistsJson
import com.velsalin.fireworklibrary.startHost
import com.velsalin.fireworklibrary.waitFor
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.VideoContentStatus
import unnamed.VideoContentStatusListener

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlaylistGroupFeedViewTest {
    private val server = LocalServer()
    private val playlists = "/embed/playlist_groups/g1/playlists"

    @After
    fun close() = server.close()

    /**
     * Reads the ids of the adapter's items in display order.
     */
    private fun ids(view: PlaylistGroupFeedView) =
        (0 until view.adapter.itemCount).map { view.adapter.getItemAtIndex(it).id }

    @Test
    fun feedLoadsAfterAuthorizationInItsLayoutAndReportsClicksAndThumbnails() {
        server.serve("/embed/authorize", "{}")
        server.serve(playlists, playlistsJson("p1", "p2", "p3"))
        val host = startHost(server)
        val view = host.get().feedView
        waitFor("the feed") { view.recyclerView?.adapter?.itemCount == 3 }
        // Comparing the first index of each request proves that authorization was requested before
        // any playlists page.
        assertTrue(server.requests.indexOfFirst { "/embed/authorize?client_id=demo-client" in it } <
            server.requests.indexOfFirst { playlists in it })
        // The GRID layout uses a GridLayoutManager with two spans.
        assertEquals(2, (view.recyclerView!!.layoutManager as GridLayoutManager).spanCount)

        waitFor("thumbnail impressions") { server.requests.any { "create_thumbnail_impression" in it } }
        assertTrue(server.requests.any { "create_feed_impression" in it })
        val cell = view.recyclerView!!.findViewHolderForAdapterPosition(1)!!.itemView
        val title = cell.findViewById<TextView>(R.id.title)
        assertEquals("Title p2", title.text)
        // BELOW places the title's top at or under the thumbnail's bottom edge.
        assertTrue(title.top >= cell.findViewById<FireworkImageView>(R.id.thumbnail).bottom)

        cell.performClick()
        val started = shadowOf(host.get()).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, started.component!!.className)
        // The content_id is "v" plus the playlist id, so p2 gives "vp2".
        assertEquals("vp2", started.getStringExtra("content_id"))
        // The click event is sent as a POST after the activity starts, so the test waits for it.
        waitFor("the click event") { server.requests.any { it.startsWith("POST") && "click_video" in it } }
    }

    @Test
    fun thumbnailImpressionsWaitForEveryVisibleThumbnailAndLeaveOutNone() {
        // p2's thumbnail host takes the connection and answers nothing until it closes.
        val thumbnails = ServerSocket(0, 5, InetAddress.getLoopbackAddress())
        // The URL points at the listening socket, which never accepts, so p2's thumbnail load
        // stays pending.
        val thumbnail = "http://${thumbnails.inetAddress.hostAddress}:${thumbnails.localPort}/p2.png"
        server.serve("/embed/authorize", "{}")
        // Only p2 gets this thumbnail_url.
        server.serve(playlists, playlistsJson("p1", "p2").replace("\"id\":\"p2\"", "\"id\":\"p2\",\"thumbnail_url\":\"$thumbnail\""))
        val view = startHost(server).get().feedView
        waitFor("the feed impression") { server.requests.any { "create_feed_impression" in it } }
        // While p2 is pending, no thumbnail impression is sent and the view reports an empty set,
        // even though the feed impression has already gone out.
        assertTrue(server.requests.none { "create_thumbnail_impression" in it })
        assertEquals(emptySet<String>(), view.getThumbnailImpressions())

        // Closing the socket ends p2's pending load. The impression that follows still includes p2
        // alongside p1.
        thumbnails.close()
        waitFor("thumbnail impressions") { server.requests.any { "create_thumbnail_impression" in it } }
        assertEquals(setOf("p1", "p2"), view.getThumbnailImpressions())
    }

    @Test
    fun feedExpiresAndRefreshesFromTheServer() {
        server.serve("/embed/authorize", "{}")
        // The first page carries expires_in 60, and the looper is later advanced by 60 seconds.
        server.serve(playlists, playlistsJson("p1", "p2", expiresIn = 60))
        // The HORIZONTAL layout uses a LinearLayoutManager with horizontal orientation.
        val host = startHost(server, layout = "HORIZONTAL", title = "OVERLAY")
        val view = host.get().feedView
        val statuses = mutableListOf<VideoContentStatus>()
        view.addOnVideoContentStatusListener(object : VideoContentStatusListener {
            override fun currentStatus(status: VideoContentStatus, text: String) {
                statuses += status
            }
        })
        waitFor("the feed") { ids(view) == listOf("p1", "p2") }
        assertEquals(LinearLayoutManager.HORIZONTAL, (view.recyclerView!!.layoutManager as LinearLayoutManager).orientation)

        // Serving the same path again replaces its response, so the reload after expiry returns
        // only p3.
        server.serve(playlists, playlistsJson("p3"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        waitFor("the feed after expiry") { ids(view) == listOf("p3") }
        assertTrue(VideoContentStatus.ContentExpired in statuses)

        server.serve(playlists, playlistsJson("p4"))
        // refresh() reloads straight away, without waiting for expiry.
        view.refresh()
        waitFor("the refreshed feed") { ids(view) == listOf("p4") }
    }

    @Test
    fun refusedAuthorizationLoadsNoFeed() {
        // Authorization answers 403 with an empty body, while a playlists response is still on
        // offer.
        server.serve("/embed/authorize", "", status = 403)
        server.serve(playlists, playlistsJson("p1"))
        val view = startHost(server).get().feedView
        waitFor("the authorization") { server.requests.isNotEmpty() }
        // The test sleeps in real time and then idles the looper, so any late reply is handled
        // before the checks. The adapter stays null, and playlists is never requested.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(view.recyclerView!!.adapter)
        assertTrue(server.requests.none { playlists in it })
    }
}
