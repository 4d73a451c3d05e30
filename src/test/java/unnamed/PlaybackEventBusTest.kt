/*
 * Tests two process-wide singletons, the playback event bus and the player cache. Both keep their
 * state from one test to the next. For that reason the bus test disposes its subscription, and the
 * cache test clears the private cache field by reflection before it starts.
 */
package unnamed

import android.app.Application
import com.firework.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlaybackEventBusTest {
    @Test
    fun nowPlayingReachesSubscribersAndACompletionIsToldOnce() {
        val playing = mutableListOf<String>()
        val subscription = PlaybackEventBus.nowPlayingFlowable.subscribe { playing += it.peekContent() }
        PlaybackEventBus.setNowPlaying("v1")
        PlaybackEventBus.emitPause()
        subscription.dispose()
        // Pausing sends an empty id to now-playing subscribers, after the id that was set.
        assertEquals(listOf("v1", ""), playing)

        val completed = mutableListOf<String>()
        PlaybackEventBus.playbackCompletedLive.observeForever { completed += it }
        // A repeated completion for the same id, v1 twice in a row, reaches the observer only
        // once.
        listOf("v1", "v1", "v2").forEach(PlaybackEventBus::playbackCompleted)
        assertEquals(listOf("v1", "v2"), completed)
    }

    @Test
    fun playerCacheLocksTheFirstFolderOnlyAndPassesRotations() {
        // Starts from no cache, as a new process does.
        PlayerCache::class.java.getDeclaredField("cache").apply { isAccessible = true }.set(PlayerCache, null)
        val app = RuntimeEnvironment.getApplication()
        PlayerCache.init(app, "videos")
        PlayerCache.init(app, "other")
        // Only the folder from the first init is locked; the second init keeps the existing cache
        // and locks nothing.
        assertTrue(SimpleCache.isCacheFolderLocked(File(app.cacheDir, "videos")))
        assertFalse(SimpleCache.isCacheFolderLocked(File(app.cacheDir, "other")))

        val rotations = mutableListOf<Int>()
        PlayerCache.setRotationListener(object : PlayerCache.RotationListener {
            override fun rotated(rotation: Int) {
                rotations += rotation
            }
        })
        // The registered listener receives the rotation value unchanged.
        PlayerCache.notifyRotated(90)
        assertEquals(listOf(90), rotations)
    }
}
