/*
 * Holds a feed screen's settings and runs its page loads. reloadVideos creates the ChannelFeed for
 * the playlist group on first use, forces its items to expire and calls loadPage. loadPage runs
 * one coroutine at a time, which publishes getFeed's result and, when the repository reports
 * expiresIn, schedules an Idle result that many seconds later. Scrolling sets
 * lastVisibleItemPosition, which asks for the next page near the end. feedId, feedType,
 * playlistGroupId and layout must be set before the first observer of feedResult or embedInstance
 * attaches, because both read them then.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.FeedRepository
import com.velsalin.fireworklibrary.views.ChannelFeed
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * State of a feed view: its settings, its embed instance (created and authorized when first
 * observed) and its feed, whose first page loads when feedResult is first observed. Results:
 * Feed with all items so far, Error, Loading once no page is left, Idle when the items expired.
 */
open class FeedViewModel(application: Application) : AndroidViewModel(application) {
    var feedId = 0
    var gridColumns = 2
    var layout = FeedLayout.HORIZONTAL.intValue
        set(value) {
            field = value
            // Each layout change publishes a new layout manager; none is published until layout is
            // first assigned. gridColumns is read here, so for a grid set it before layout.
            _layoutManager.value = createLayoutManager()
        }
    var showTitle = true
    var customLayout = -1
    var titlePosition = TitlePosition.BELOW.intValue
    var textStyle = 0
    var imageStyle = 0
    var pageSize = 10
    var feedType = FeedType.PLAYLIST_GROUP
    var playlistGroupId: String? = null

    var feed: ChannelFeed<Playlist>? = null
        private set

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading
    private val _feedOver = MutableLiveData(false)
    val feedOver: LiveData<Boolean> = _feedOver
    private val _layoutManager = MutableLiveData<RecyclerView.LayoutManager>()
    val layoutManager: LiveData<RecyclerView.LayoutManager> = _layoutManager

    val embedInstance: LiveData<EmbedInstance> = object : MutableLiveData<EmbedInstance>() {
        override fun onActive() {
            // The instance is built once; later setting changes do not rebuild it. A layout value
            // that matches no FeedLayout passes null.
            if (value == null) {
                value = EmbedInstance(
                    feedId, playlistGroupId, feedType.name.lowercase(),
                    FeedLayout.values().firstOrNull { it.intValue == layout }?.name?.lowercase()
                ).also { it.authorize() }
            }
        }
    }

    private val _feedResult = object : MutableLiveData<FeedResult<Playlist>>() {
        override fun onActive() {
            // Only an activation with no feed yet starts a load; later observers get the feed's
            // last published value.
            if (feed == null) reloadVideos()
        }
    }
    val feedResult: LiveData<FeedResult<Playlist>> = _feedResult

    private var loadJob: Job? = null
    private var expiryJob: Job? = null

    /** Set on scrolls; the next page loads once one of the last PREFETCH items shows. */
    var lastVisibleItemPosition = -1
        set(value) {
            field = value
            val current = feed ?: return
            // Example: with 10 items and PREFETCH 2, position 8 or later requests the next page.
            if (value >= current.count - PREFETCH && current.isNextPageAvailable()) loadPage()
        }

    fun setLoading(loading: Boolean) {
        _loading.value = loading
    }

    fun setFeedOver(over: Boolean) {
        _feedOver.value = over
    }

    fun checkIfNextPageAvailable() {
        if (feed?.isNextPageAvailable() == false) _feedResult.value = FeedResult.Loading
    }

    fun setFeedExpired() = reloadVideos()

    /** Drops the loaded items and loads the first page again. */
    fun reloadVideos() {
        // Cancelling both jobs drops a pending page and a pending Idle result, so the reload also
        // restarts the expiry timer.
        loadJob?.cancel()
        expiryJob?.cancel()
        val current = feed ?: ChannelFeed(
            feedId, feedType,
            FeedRepository("embed/playlist_groups/$playlistGroupId/playlists") { it.playlists },
            Playlist::id
        ).also { feed = it }
        current.forceFeedExpire()
        setFeedOver(false)
        loadPage()
    }

    private fun loadPage() {
        val current = feed ?: return
        // While a load is in progress further requests are ignored, so scrolling never starts
        // parallel page loads.
        if (loadJob?.isActive == true) return
        loadJob = viewModelScope.launch {
            _feedResult.value = current.getFeed(pageSize)
            val expiresIn = current.getFeedRepository().expiresIn
            // Only one expiry timer runs; a page loaded while it runs does not restart it.
            // expiresIn is in seconds: 300 gives a 300000 ms delay.
            if (expiresIn != null && expiryJob?.isActive != true) {
                expiryJob = viewModelScope.launch {
                    delay(expiresIn * 1000)
                    _feedResult.value = FeedResult.Idle
                }
            }
        }
    }

    private fun createLayoutManager(): RecyclerView.LayoutManager {
        val context = getApplication<Application>()
        return when (layout) {
            FeedLayout.GRID.intValue -> GridLayoutManager(context, gridColumns)
            FeedLayout.VERTICAL.intValue -> LinearLayoutManager(context)
            else -> LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
    }

    private companion object {
        const val PREFETCH = 2
    }
}
