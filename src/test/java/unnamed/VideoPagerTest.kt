/*
 * Robolectric tests of the video pager that check which fragment each page shows. Each test points
 * the SDK at a LocalServer that answers the authorize, playlist and video paths. Two tests open
 * the player by clicking an item in the feed, and one builds a VideoPagerAdapter directly. The
 * authorize answer decides whether a preroll ad tag exists, and the server is closed after each
 * test.
 */
package unnamed

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.R
import com.velsalin.fireworklibrary.playlistsJson
import com.velsalin.fireworklibrary.startHost
import com.velsalin.fireworklibrary.views.VideoPlayerActivity
import com.velsalin.fireworklibrary.views.AdFragment
import com.velsalin.fireworklibrary.views.VideoPlayerFragment
import com.velsalin.fireworklibrary.waitFor
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoPagerTest {
    private val server = LocalServer()
    /**
     * An authorize answer with exactly one preroll ad tag; the tests set it against "{}", which
     * has no ad config.
     */
    private val preroll = """{"ad_config":{"preroll":{"ad_tags":[{"tag":"http://ads.invalid/preroll"}]}}}"""

    @After
    fun close() = server.close()

    @Test
    fun clickedPlaylistPlaysInThePagerAfterItsPreRollAd() {
        // Paths are served before the feed starts so its first requests find answers; LocalServer
        // answers any path it was not given with 404.
        server.serve("/embed/authorize", preroll)
        server.serve("/embed/playlist_groups/g1/playlists", playlistsJson("p1"))
        // The third video has no file_url, and the test expects its page to become an
        // UnavailableVideoFragment.
        server.serve(
            "/embed/channels/ch1/playlists/p1/videos",
            """{"videos":[{"id":"vp1","file_url":"http://v.invalid/1.mp4"},{"id":"v2","file_url":"http://v.invalid/2.mp4"},{"id":"v3"}]}"""
        )
        val player = openPlayerFromFeed(0)
        val pager = player.findViewById<ViewPager>(R.id.fw_video_pager)
        waitFor("the videos") { pager.adapter?.count == 3 }
        // The first resumed fragment is taken as the page on screen.
        fun page() = player.supportFragmentManager.fragments.first { it.isResumed }
        // With the preroll answer, page 0 is an AdFragment carrying the preroll tag's URL.
        assertEquals("http://ads.invalid/preroll", (page() as AdFragment).ad!!.adTagUrl)
        pager.currentItem = 1
        waitFor("the second page") { (page() as? VideoPlayerFragment)?.video?.id == "v2" }
        pager.currentItem = 2
        waitFor("the third page") { page() is UnavailableVideoFragment }
    }

    @Test
    fun onlyTheClickedVideoPlaysOnItsPageAfterThePreRollAd() {
        // Each pass serves its own answers and opens a fresh host, so one test covers both the
        // case with an ad and the case without one.
        for (answer in listOf(preroll, "{}")) {
            server.serve("/embed/authorize", answer)
            server.serve("/embed/playlist_groups/g1/playlists", playlistsJson("p1", "p2"))
            server.serve(
                "/embed/channels/ch1/playlists/p2/videos",
                """{"videos":[{"id":"v1","file_url":"http://v.invalid/1.mp4"},{"id":"vp2","file_url":"http://v.invalid/2.mp4"}]}"""
            )
            val playing = mutableListOf<String>()
            // Every nowPlaying event is recorded; the subscription is disposed at the end of the
            // pass so the next pass starts with its own list.
            val subscription = PlaybackEventBus.nowPlayingFlowable.subscribe { playing += it.peekContent() }
            val player = openPlayerFromFeed(1)
            waitFor("the clicked video") { playing.isNotEmpty() }
            val page = player.supportFragmentManager.fragments.single { it.isResumed } as VideoPlayerFragment
            // The page is an AdFragment exactly when the preroll answer was served, yet in both
            // passes it has no ad_label and vp2 is the only video announced.
            assertEquals(answer == preroll, page is AdFragment)
            assertNull(page.requireView().findViewById(R.id.ad_label))
            assertEquals("vp2", page.video!!.id)
            assertEquals(listOf("vp2"), playing)
            subscription.dispose()
        }
    }

    /**
     * Serves the authorize answer, initializes FwSDK against the server, then waits until the
     * embed reports that it is authorized.
     */
    private fun embed(answer: String): EmbedInstance {
        server.serve("/embed/authorize", answer)
        FwSDK.initialize(RuntimeEnvironment.getApplication(), "demo-client", server.url)
        return EmbedInstance(1, "g1", "playlist_group", "grid").apply {
            authorize()
            waitFor("the authorization") { isAuthorized.value == true }
        }
    }

    @Test
    fun preRollComesFromThePrerollTagAndShowsOnceAtItsPosition() {
        val manager = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager
        val videos = listOf(VideoItem("a", null, "http://v.invalid/a.mp4", null), VideoItem("b", null, null, null))
        fun adapter(answer: String) = VideoPagerAdapter(manager).apply {
            embedInstance = embed(answer)
            addData(videos)
        }
        // Neither a missing ad config nor an empty ad_tags list gives a preroll.
        assertFalse(adapter("{}").checkForPreRollAd(0))
        assertFalse(adapter("""{"ad_config":{"preroll":{"ad_tags":[]}}}""").checkForPreRollAd(0))

        val pager = adapter(preroll)
        // With the preroll tag, position 1 reports a preroll and getItem(1) passes both the
        // AdFragment and the UnavailableVideoFragment checks, while page 0 stays a plain player.
        assertTrue(pager.checkForPreRollAd(1))
        assertTrue(pager.getItem(0) is VideoPlayerFragment)
        assertEquals(AdType.IMA_AD, (pager.getItem(1) as AdFragment).ad!!.adType)
        assertTrue(pager.getItem(1) is UnavailableVideoFragment)

        // setAd on the first video turns page 0 into a VIDEO_AD AdFragment.
        pager.setAd(videos[0])
        assertEquals(AdType.VIDEO_AD, (pager.getItem(0) as AdFragment).ad!!.adType)
        // fullScreenPlayer is shared global state, so it is reset to false after the check.
        PlayerSettings.fullScreenPlayer = true
        assertTrue(pager.getItem(0) is FullScreenPlayerFragment)
        PlayerSettings.fullScreenPlayer = false
    }

    /** Starts the feed, clicks its item at [position] and opens the player that the click starts. */
    private fun openPlayerFromFeed(position: Int): VideoPlayerActivity {
        // The click's started intent is read from the host's shadow and used to build the player
        // activity.
        val host = startHost(server)
        val list = host.get().feedView.recyclerView!!
        waitFor("the feed") { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return Robolectric.buildActivity(
            VideoPlayerActivity::class.java, shadowOf(host.get()).nextStartedActivity
        ).setup().get()
    }
}
