/*
 * An abstract Android feed widget that ties a view model's LiveData to a RecyclerView. Attaching a
 * lifecycle owner creates a fresh coroutine Job, registers the loading, layout-manager,
 * embed-instance and feed-over observers once, and starts a visibility poll. Authorization arrives
 * through AuthorizationObserver, which calls handleAuthorizationComplete to attach the adapter,
 * observe feed results and add the scroll listener. Feed results update the adapter and an
 * optional status listener. Subclasses supply the scroll, thumbnail and embed-impression reporting
 * that the scroll listener and the poll trigger.
 */
package com.velsalin.fireworklibrary.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.MainThread
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.R
import com.velsalin.fireworklibrary.adapters.FeedAdapter
import com.velsalin.fireworklibrary.mvvm.MvvmFrameLayout
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.FeedViewModel
import unnamed.FeedItemClickListener as ItemClickListener
import unnamed.FeedResult as Result
import unnamed.VideoContentStatus
import unnamed.VideoContentStatusListener

abstract class FeedView<T : FeedViewModel> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MvvmFrameLayout<T>(context, attrs), ItemClickListener, LifecycleObserver,
    CoroutineScope {

    /**
     * Holds at most one listener; a later add replaces the earlier one, and while it is null,
     * status updates are dropped.
     */
    private var videoContentStatusListener: VideoContentStatusListener? = null
    var recyclerView: RecyclerView? = null
    var lifecycleOwner: LifecycleOwner? = null
    var progressBar: View? = null
    abstract val adapter: FeedAdapter<T>
    abstract override val viewModel: T
    var myRootView: View? = null
    var eventHandler: ItemClickListener? = null
    /**
     * Set in onLifecycleOwnerAttached; any launch before that throws, because coroutineContext
     * reads this property.
     */
    lateinit var job: Job
    /**
     * Main dispatcher plus job, so cancelling job stops every coroutine this view launched.
     */
    override val coroutineContext: CoroutineContext get() = Dispatchers.Main + job
    var embedInstance: EmbedInstance? = null

    /**
     * The cast runs on first access and throws if the view's context is not a FragmentActivity;
     * checkVisibility is its only reader here.
     */
    val activity: FragmentActivity by lazy {
        context as? FragmentActivity
            ?: throw ClassCastException("Please include FeedView in FragmentActivity ")
    }

    abstract fun obtainAttributes(attrs: AttributeSet?)
    var gutterSpace: Int = resources.getDimensionPixelSize(R.dimen.fw_gutter_space)
    var clip: Boolean = false

    /**
     * Int.MIN_VALUE means no pending scroll restore; the Feed branch consumes any other value.
     */
    var currentPos = Int.MIN_VALUE

    var attachedToWindow = true

    /**
     * Once true, later attaches skip the visibility poll.
     */
    internal var embedImpressionRecorded = false
    /**
     * getThumbnailImpressions returns this same set, so callers see and change the live contents.
     */
    @JvmField protected val thumbnailImpressions: HashSet<String> = hashSetOf()

    fun getThumbnailImpressions(): HashSet<String> = this.thumbnailImpressions

    abstract fun scheduleEmbedImpression()

    /**
     * Each emitted instance is stored and gets its own AuthorizationObserver, which removes itself
     * after the first true value.
     */
    private fun observeEmbedInstance(lifecycleOwner: LifecycleOwner) {
        viewModel.embedInstance.observe(lifecycleOwner, { embedInstance: EmbedInstance ->
            this@FeedView.embedInstance = embedInstance
            embedInstance.isAuthorized.observe(lifecycleOwner, AuthorizationObserver(
                embedInstance,
                this@FeedView, lifecycleOwner
            ))
        })
    }

    private fun observeFeedResult(lifecycleOwner: LifecycleOwner) {
        viewModel.feedResult.observe(lifecycleOwner, {
            when (it) {
                is Result.Feed -> {
                    // Clears loading, which hides the progress bar through observeLoading.
                    viewModel.setLoading(false)
                    // The status text is the item count as a string, e.g. "12" for twelve items.
                    adapter.submitList(it.feed.toList())
                    updateVideoContentStatus(
                        VideoContentStatus.ContentLoaded,
                        adapter.itemCount.toString()
                    )
                    // With currentPos 5 and 12 items, the list scrolls to 5 and the pending value
                    // is cleared; with currentPos 20, it stays pending for a larger list.
                    if (currentPos != Int.MIN_VALUE && currentPos < adapter.itemCount) {
                        recyclerView?.layoutManager?.scrollToPosition(currentPos)
                        currentPos = Int.MIN_VALUE
                    }
                    viewModel.checkIfNextPageAvailable()
                }
                is Result.Error -> {
                    updateVideoContentStatus(
                        VideoContentStatus.LoadingContentFailed,
                        adapter.itemCount.toString()
                    )

                }
                is Result.Loading -> {
                    // Marks the feed as over and rebinds the last position so that row reflects
                    // feedOver.
                    adapter.feedOver = true
                    viewModel.setFeedOver(true)
                    adapter.notifyItemChanged(adapter.itemCount - 1)
                    updateVideoContentStatus(
                        VideoContentStatus.ContentOver,
                        adapter.itemCount.toString()
                    )
                }
                is Result.Idle -> {
                    // Clears the list and shows the progress bar; the reported count is read after
                    // the list is cleared.
                    adapter.submitList(null)
                    viewModel.setLoading(true)
                    viewModel.setFeedExpired()
                    updateVideoContentStatus(
                        VideoContentStatus.ContentExpired,
                        adapter.itemCount.toString()
                    )
                }

            }
        })
    }

    @MainThread
    private fun updateVideoContentStatus(videoContentStatus: VideoContentStatus, text: String) {
        videoContentStatusListener?.currentStatus(videoContentStatus, text)
    }

    fun addOnItemClickedListener(listener: ItemClickListener) {
        this.eventHandler = listener
    }

    /**
     * The adapter is attached before feed results are observed, so the first Feed emission fills
     * an adapter that is already on the list.
     */
    open fun handleAuthorizationComplete(lifecycleOwner: LifecycleOwner) {

        recyclerView?.adapter = adapter
        observeFeedResult(lifecycleOwner)
        recyclerView?.addOnScrollListener(scrollListener)

    }

    fun addOnVideoContentStatusListener(listener: VideoContentStatusListener) {
        this.videoContentStatusListener = listener
    }

    /**
     * The layout manager is read once, when the listener object is first built; if it is null or
     * not a LinearLayoutManager then, position and scroll reports are skipped. GridLayoutManager
     * passes the cast.
     */
    open val scrollListener: RecyclerView.OnScrollListener by lazy {

        object : RecyclerView.OnScrollListener() {
            var layoutManager =
                recyclerView?.layoutManager as? LinearLayoutManager

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                layoutManager?.let { manager ->
                    val lastVisiblePosition = manager.findLastVisibleItemPosition()
                    viewModel.lastVisibleItemPosition = lastVisiblePosition
                }
                // Going idle reports the stop and schedules a thumbnail report one second later;
                // any other state cancels that pending report, so it fires only after a full idle
                // second.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    layoutManager?.let {
                        reportScroll(it, false)
                    }
                    reportThumbnailJob = launch {
                        delay(1000)
                        if (reportThumbnailJob?.isActive == true) {
                            reportThumbnail(recyclerView)
                        }
                    }

                } else {
                    reportThumbnailJob?.cancel()
                }
                // Dragging reports the start of a scroll.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    layoutManager?.let {
                        reportScroll(it, true)
                    }
                }
            }
        }
    }

    abstract fun reportScroll(layoutManager: LinearLayoutManager, scrolling: Boolean)

    /**
     * Cancels any pending report, then reports thumbnails after one second.
     */
    fun tryReportingLater(recyclerView: RecyclerView) {
        reportThumbnailJob?.cancel()
        reportThumbnailJob = launch  {
            delay(1000)
            reportThumbnail(recyclerView)
        }
    }

    abstract fun reportThumbnail(recyclerView: RecyclerView)

    /**
     * Shared by the scroll listener and tryReportingLater, so only the latest scheduled report is
     * kept.
     */
    var reportThumbnailJob: Job? = null

    /**
     * The fw_feed layout is inflated into this view; clip should be set before this call because
     * it is copied into clipToPadding here.
     */
    internal fun onCreateView(context: Context) {
        myRootView =
            LayoutInflater.from(context).inflate(R.layout.fw_feed, this, true)

        recyclerView = findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            setHasFixedSize(true)
            clipToPadding = clip
        }

        progressBar = myRootView?.findViewById(R.id.progress_bar)
        // Starts in the loading state, so the progress bar shows until the first Feed result.
        viewModel.setLoading(true)

    }

    /**
     * decorationWidth is twice gutterSpace. With an 8px gutter, a grid gets 16px spacing and 8px
     * side padding, a horizontal list gets 16px spacing and 16px side padding, and a vertical list
     * gets 16px spacing and 8px top and bottom padding. Each emission adds another decoration.
     */
    fun observeLayoutManager(lifecycleOwner: LifecycleOwner) {
        viewModel.layoutManager.observe(lifecycleOwner, {
            recyclerView?.let { rv ->
                rv.layoutManager = it
                if (it is GridLayoutManager) {
                    val columns = viewModel.gridColumns
                    val decorationWidth = gutterSpace * 2
                    rv.addItemDecoration(GridSpacingItemDecoration(
                        columns,
                        decorationWidth
                    ))
                    rv.setPadding(
                        gutterSpace,
                        rv.paddingTop,
                        gutterSpace,
                        rv.paddingBottom
                    )
                } else {
                    // Any layout manager other than a grid must be a LinearLayoutManager, or this
                    // cast throws.
                    val linearLayoutManager = it as LinearLayoutManager
                    val decorationWidth = gutterSpace * 2
                    if (linearLayoutManager.orientation == RecyclerView.HORIZONTAL) {
                        recyclerView?.let { rView ->
                            rv.addItemDecoration(HorizontalSpacingDecoration(decorationWidth))
                            rv.setPadding(
                                decorationWidth,
                                rv.paddingTop,
                                decorationWidth,
                                rv.paddingBottom
                            )
                        }
                    } else {
                        rv.addItemDecoration(VerticalSpacingDecoration(decorationWidth))
                        rv.setPadding(
                            rv.paddingLeft,
                            gutterSpace,
                            rv.paddingRight,
                            gutterSpace
                        )
                    }
                }
            }
        })
    }

    /**
     * These overloads only forward to the listener interface's default bodies.
     */
    override fun onItemClicked(position: Int) {
        super.onItemClicked(position)

    }

    override fun onItemClicked(position: Int, fireworkId: String, title: String, startTime: Long) {
        super.onItemClicked(position, fireworkId, title, startTime)

    }

    override fun onItemClicked(position: Int, state: Int): Boolean {
        return super.onItemClicked(position, state)
    }

    open fun feedExpired() {

    }

    /**
     * Runs on every attach; the Job and lifecycle registration are renewed each time.
     */
    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        attachedToWindow = true
        // A fresh Job on each attach replaces the old one, which is cancelled first, so no poll or
        // report launched before keeps running.
        if (::job.isInitialized) job.cancel()
        job = Job()
        lifecycleOwner.lifecycle.addObserver(this)
        // If already authorized, AuthorizationObserver has removed itself and will not fire again,
        // so on reattach the scroll listener and a delayed thumbnail report are set up here.
        if (embedInstance?.isAuthorized?.value == true) {
            recyclerView?.let {
                tryReportingLater(it)
                it.addOnScrollListener(scrollListener)
            }
        }
        // The observers are registered only for the first owner; later attaches keep them bound to
        // that owner.
        if (this.lifecycleOwner == null) {
            this.lifecycleOwner = lifecycleOwner
            observeLoading(lifecycleOwner)
            observeLayoutManager(lifecycleOwner)
            observeEmbedInstance(lifecycleOwner)
            viewModel.feedOver.observe(lifecycleOwner, Observer {
                adapter.feedOver = it
            })
        }

        if (!embedImpressionRecorded) {

            checkVisibility()

        }
    }

    /**
     * Checks once a second until the impression is recorded or the job is cancelled. A null embed
     * instance or an empty adapter keeps it polling. Example: top at 1500px and height 600px give
     * 1800, which is within a 1920px decor view, so the impression is recorded. A missing window
     * compares against Int.MAX_VALUE and always passes.
     */
    private fun checkVisibility() {
        launch {
            var schedule = true
            while (schedule && isActive) {
                delay(1000)
                recyclerView?.let { list ->
                    val location = IntArray(2)
                    list.getLocationOnScreen(location)
                    embedInstance?.let {
                        val yPosition = location[1]
                        val height = list.height
                        // Record the impression once the feed's vertical center is on screen
                        if (yPosition + height / 2 <= activity.window
                                ?.decorView?.height ?: Int.MAX_VALUE
                            && adapter.itemCount > 0
                        ) {
                            schedule = false
                            scheduleEmbedImpression()
                            embedImpressionRecorded = true
                            recyclerView?.let {
                                reportThumbnail(it)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The progress bar is visible while loading is true and gone otherwise.
     */
    fun observeLoading(lifecycleOwner: LifecycleOwner) {
        viewModel.loading.observe(lifecycleOwner, {
            progressBar?.visibility = if (it) View.VISIBLE else View.GONE
        })
    }
}
