/*
 * Shows one category's paged news feed and reports item impressions, clicks and inserts to a view
 * model, while keeping ad views and the impression tracker in step with the lifecycle.
 * onCreateView sets things up in a fixed order: it creates the adapter, binds views, creates the
 * tracker inside observeScroll before subscribeToFeedItemEvents reads it, then observes state and
 * finally hands the category to the view model. Scroll events have the visible positions read on
 * the main thread, sliced into a visible range on the computation scheduler, and passed to the
 * tracker. The tracker's events flow back into viewModel.onEvent. All Rx subscriptions share one
 * CompositeDisposable, which is cleared when the view is destroyed.
 */
package com.weldara.home.news_page.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.weldara.home.home.model.Category
import dagger.android.support.DaggerFragment
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import unnamed.AdItem
import unnamed.DynamicItemClickEventParams
import unnamed.ErrorStateRenderer
import com.weldara.home.news_page.FeedAdapter
import unnamed.FeedItem
import unnamed.FeedItemAdapterTracker
import unnamed.DynamicFeedItem
import unnamed.FooterLoadStateAdapter
import unnamed.HuubPreferences
import unnamed.ImpressionTracker
import unnamed.InternetChecker
import unnamed.NewsPageBinding
import unnamed.NewsPageListener
import unnamed.NewsPageViewModel
import unnamed.PreferenceKey
import unnamed.RecyclerViewRx
import unnamed.RxErrorLogger
import unnamed.ScrollEvent
import unnamed.UiState
import unnamed.ViewModelFactory
import unnamed.observeOnce

class NewsPageFragmentV2 : DaggerFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var huubPreferences: HuubPreferences

    @Inject
    lateinit var errorStateRenderer: ErrorStateRenderer

    @Inject
    lateinit var internetChecker: InternetChecker

    /**
     * Set only for the page at view-pager position 0 and cleared in onDetach, so refresh callbacks
     * reach the host from that page alone.
     */
    private var listener: NewsPageListener? = null

    /**
     * Created anew on every onCreateView by observeScroll; onPause and onResume depend on it
     * already existing.
     */
    private lateinit var feedItemAdapterTracker: FeedItemAdapterTracker

    lateinit var feedAdapter: FeedAdapter


    /**
     * Cleared rather than disposed in onDestroyView, so the same container can take subscriptions
     * again after the view is recreated.
     */
    private val disposables = CompositeDisposable()

    private val viewModel: NewsPageViewModel by viewModels { viewModelFactory }

    private var _binding: NewsPageBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView, because _binding is null then.
     */
    private val binding get() = _binding!!

    private lateinit var recyclerDataObserver: RecyclerDataObserver


    private fun loadCategoryFromArguments() {
        arguments?.getParcelable<Category>(ARGUMENTS_CATEGORY)?.let {
            viewModel.setCategory(it)
        }
    }

    /**
     * Reads layout-manager positions, so callers run it on the main thread; positions are
     * RecyclerView.NO_POSITION when nothing is fully visible.
     */
    private fun visibleItemsState(): Triple<List<FeedItem>, Int, Int> =
        with(binding.recyclerView.layoutManager as LinearLayoutManager) {
            val firstCompletelyVisibleItemPosition = findFirstCompletelyVisibleItemPosition()
            val lastCompletelyVisibleItemPosition = findLastCompletelyVisibleItemPosition()
            Triple(
                feedAdapter.snapshot().items,
                firstCompletelyVisibleItemPosition,
                lastCompletelyVisibleItemPosition
            )
        }

    private fun adItems(): List<AdItem> {
        return feedAdapter
            .snapshot()
            .items
            .filterIsInstance<AdItem>()
    }

    private fun visibleRange(
        list: List<FeedItem>,
        first: Int,
        last: Int
    ): Pair<List<FeedItem>, Int> {
        // The recycler's adapter also holds the load-state footer, so a visible position can lie
        // past the snapshot's end; such a case yields an empty range.
        return if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION || last >= list.size) {
            emptyList<FeedItem>() to 0
        } else {
            // For example, with 10 items, first 2 and last 4, subList(2, 5) returns items 2 to 4
            // and start position 2.
            list.subList(first, last + 1) to first
        }
    }

    private fun onFeedItemClicked(feedItem: FeedItem) {
        when (feedItem) {
            is DynamicFeedItem -> {
                // Only dynamic items send this extra event; every click has already gone to
                // viewModel.onItemClicked.
                viewModel.onEvent(DynamicItemClickEventParams(feedItem))
            }
        }
    }

    private fun subscribeToFeedItemEvents() {
        disposables += feedItemAdapterTracker
            .feedEvents()
            .subscribeOn(Schedulers.io())
            .subscribe({ viewModel.onEvent(it) }, { RxErrorLogger.log(it) })

        disposables += feedItemAdapterTracker
            .trackedEvents()
            .subscribeOn(Schedulers.io())
            .distinct()
            .subscribe({ viewModel.onEvent(it) }, { RxErrorLogger.log(it) })
    }

    private fun observeUiState() {
        feedAdapter.addLoadStateListener {
            viewModel.onLoadStates(it)
        }
        viewModel.state.observe(viewLifecycleOwner) { uiState: UiState ->
            renderUiState(uiState)
        }
        // Refresh reaches the host only when the emitted value is true and a listener exists.
        viewModel.refreshEvents.observeOnce(viewLifecycleOwner) {
            if (it) {
                listener?.refresh()
            }
        }
    }

    private fun renderUiState(uiState: UiState) {
      // Resets tracking before the new paging data arrives, so items on the refreshed list can be
      // reported again.
      if(uiState.isRefreshing){
          feedItemAdapterTracker.reset()
      }

        errorStateRenderer.render(uiState.error, binding.errorScreen)
        feedAdapter.submitData(lifecycle, uiState.pagingData)
    }

    private fun observeVisibleItems() {
        // Single.just on the main thread lets visibleItemsState touch the layout manager safely;
        // slicing the range then runs on the computation scheduler.
        disposables += Single.just(Unit)
            .subscribeOn(AndroidSchedulers.mainThread())
            .map { visibleItemsState() }
            .observeOn(Schedulers.computation())
            .map { (list, first, last) ->
                visibleRange(list, first, last)
            }
            .subscribe({ (range, startPosition) ->
                feedItemAdapterTracker.resumeVisibleItems(range, startPosition)
            }, { RxErrorLogger.log(it) })
    }


    private fun setUpAdapter() {
        // Every click goes to the view model first; onFeedItemClicked then adds the dynamic-item
        // event.
        feedAdapter = FeedAdapter(
            onClick = { feedItem ->
                viewModel.onItemClicked(feedItem)
                onFeedItemClicked(feedItem)
            }
        )

        recyclerDataObserver = RecyclerDataObserver()

        feedAdapter.registerAdapterDataObserver(
            recyclerDataObserver
        )
    }

    private fun bindViews(binding: NewsPageBinding) {
        binding.lifecycleOwner = viewLifecycleOwner
        // withLoadStateFooter wraps the feed adapter, so the recycler's positions include the
        // footer row after the feed items.
        binding.recyclerView.adapter = feedAdapter.withLoadStateFooter(
            footer = FooterLoadStateAdapter()
        )
        binding.retryButton.setOnClickListener { feedAdapter.retry() }
        binding.uiState = viewModel.state
        binding.errorScreen.uiState = viewModel.state
        // The error-screen retry re-sends the category to the view model, whereas retryButton only
        // retries failed page loads through the paging adapter.
        binding.errorScreen.retryButton.setOnClickListener {
            loadCategoryFromArguments()
        }
        binding.executePendingBindings()
    }

    private fun observeScroll(binding: NewsPageBinding) {
        // -1 only when there are no arguments; a bundle without the key gives 0.
        val positionInViewPager = arguments?.getInt(ARGUMENTS_POSITION_IN_VIEW_PAGER) ?: -1
        feedItemAdapterTracker = FeedItemAdapterTracker(
            positionInViewPager = positionInViewPager,
            impressionTracker = ImpressionTracker()
        )
        // Only the idle scroll state reaches the tracker; dragging and settling states are
        // ignored.
        disposables += RecyclerViewRx.scrollStateChanges(binding.recyclerView)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.computation())
            .subscribe({ state ->
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    feedItemAdapterTracker.onScrollIdle()
                }
            }, { RxErrorLogger.log(it) })


        // subscribeOn keeps doOnNext and visibleItemsState on the main thread, and observeOn moves
        // only the slicing and tracking onto the computation scheduler.
        disposables += RecyclerViewRx.scrollEvents(binding.recyclerView)
            .doOnNext { scrollEvent: ScrollEvent ->
                feedItemAdapterTracker.onScrolled(scrollEvent.position)
            }
            .map { visibleItemsState() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.computation())
            .map { (list, first, last) ->
                visibleRange(list, first, last)
            }
            .subscribe({ (range, startPosition) ->
                feedItemAdapterTracker.trackVisibleItems(range, startPosition)
            }, { RxErrorLogger.log(it) })
    }

    companion object {

        private const val ARGUMENTS_CATEGORY = "arguments_category"
        private const val ARGUMENTS_POSITION_IN_VIEW_PAGER =
            "arguments_position_in_view_pager"

        fun newInstance(
            model: Category,
            positionInViewPager: Int
        ): NewsPageFragmentV2 {
            val home = NewsPageFragmentV2()
            // Category is stored as a Parcelable, and loadCategoryFromArguments reads it back with
            // getParcelable.
            home.arguments = bundleOf(
                ARGUMENTS_CATEGORY to model,
                ARGUMENTS_POSITION_IN_VIEW_PAGER to positionInViewPager
            )
            return home
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val position = arguments?.getInt(ARGUMENTS_POSITION_IN_VIEW_PAGER)
        // Only the first page reports refresh events to the host.
        if (position == 0) {
            // The cast throws if the host at position 0 does not implement NewsPageListener.
            listener = context as NewsPageListener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = NewsPageBinding.inflate(inflater, container, false)
        setUpAdapter()
        bindViews(binding)
        observeScroll(binding)
        subscribeToFeedItemEvents()
        observeUiState()
        loadCategoryFromArguments()
        return binding.root
    }

    override fun onDestroyView() {
        // Ad views are destroyed while the adapter snapshot is still reachable, before the adapter
        // is detached.
        adItems().forEach { it.adView?.destroy() }
        // Detaching the adapter must come before _binding is nulled, since binding throws
        // afterwards.
        binding.recyclerView.adapter = null
        _binding = null
        feedAdapter.unregisterAdapterDataObserver(recyclerDataObserver)
        disposables.clear()
        super.onDestroyView()
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onPause() {
        // The tracker is paused before super.onPause; onResume checks this flag to decide whether
        // to report visible items again.
        feedItemAdapterTracker.pause()
        super.onPause()
        adItems().forEach { it.adView?.pause() }
    }

    override fun onResume() {
        super.onResume()
        adItems().forEach { it.adView?.resume() }
        if (feedItemAdapterTracker.isPaused()) {
            // Only a paused tracker is given the visible items again; on a first resume, scroll
            // events drive tracking instead.
            observeVisibleItems()
        }
    }

    override fun onStop() {
        super.onStop()
        // The preference is written only when the feed holds at least one item; with an empty
        // snapshot nothing changes.
        if (feedAdapter.snapshot().items.isNotEmpty()) {
            huubPreferences.setValue(PreferenceKey.of(HuubPreferences.ContainsCache), false)
        }
    }

    /**
     * Passes every inserted range to the view model together with the adapter's whole current
     * snapshot, not only the new items.
     */
    inner class RecyclerDataObserver :
        RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            viewModel.onItemsInserted(
                positionStart,
                itemCount,
                feedAdapter.snapshot().items
            )
        }
    }
}
