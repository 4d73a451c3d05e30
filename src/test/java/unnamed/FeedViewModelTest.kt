/*
 * Checks paging in FeedViewModel against a local server that plays the playlist API, with FwSDK
 * pointed at it. After each feed result, the observer asks whether a next page is due. The test
 * moves lastVisibleItemPosition to control whether that check starts a load.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.velsalin.fireworklibrary.FwSDK
import com.velsalin.fireworklibrary.playlistsJson
import com.velsalin.fireworklibrary.waitFor
import kotlinx.coroutines.job
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedViewModelTest {
    private val server = LocalServer()

    @After
    fun close() = server.close()

    @Test
    fun nextPageLoadsNearTheEndKeepsEachPlaylistOnceAndThenReportsTheEnd() {
        val app = RuntimeEnvironment.getApplication()
        FwSDK.initialize(app, "demo-client", server.url)
        val path = "/embed/playlist_groups/g1/playlists?page_size=4"
        server.serve(path, playlistsJson("a", "b", "c", "d", next = "n2"))
        // The second page repeats d, and the merged feed keeps it only once.
        server.serve("$path&page=n2", playlistsJson("d", "e"))
        val model = FeedViewModel(app).apply { playlistGroupId = "g1"; pageSize = 4 }
        val results = mutableListOf<FeedResult<Playlist>>()
        model.feedResult.observeForever {
            results += it
            if (it is FeedResult.Feed) model.checkIfNextPageAvailable()
        }
        waitFor("the first page") { results.size == 1 }

        // With four items loaded, position 1 starts no load, while position 2 below does.
        model.lastVisibleItemPosition = 1
        assertNoLoad(model)
        assertEquals(1, server.requests.size)

        model.lastVisibleItemPosition = 2
        waitFor("the second page") { results.size == 3 }
        assertEquals(listOf("a", "b", "c", "d", "e"), (results[1] as FeedResult.Feed).feed.map { it.id })
        // The merged feed is followed by a Loading result.
        assertEquals(FeedResult.Loading, results[2])

        model.lastVisibleItemPosition = 4
        assertNoLoad(model)
        // With no next page after n2, position 4 starts no load, and the request count stays at 2.
        assertEquals(2, server.requests.size)
    }

    /** A page loads in the view model's scope: no job there means that no request was started. */
    private fun assertNoLoad(model: FeedViewModel) = assertEquals(0, model.viewModelScope.coroutineContext.job.children.count())
}
