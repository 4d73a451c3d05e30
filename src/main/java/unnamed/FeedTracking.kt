/*
 * ImpressionTracker, which a page's tracker is given, decides whether an item is newly seen.
 * FeedItemAdapterTracker emits an impression for each new visible item, and a scroll event with
 * the deepest position when scrolling stops, through serialized subjects. RecyclerViewRx turns a
 * RecyclerView's scroll callbacks into observables that remove their listener on dispose.
 */
package unnamed

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

/** Remembers the items already seen, so each makes one impression until [reset]. */
class ImpressionTracker {
    private val seen = HashSet<FeedItem>()

    /**
     * HashSet.add returns false for an item already present. Equal items, such as data-class items
     * with the same values, therefore count once.
     */
    @Synchronized
    fun isNew(item: FeedItem): Boolean = seen.add(item)

    @Synchronized
    fun reset() = seen.clear()
}

/**
 * Turns what a news page shows into analytics events: an impression for each item that comes into
 * view ([trackedEvents]) and, when a scroll stops, how far the page was scrolled ([feedEvents]).
 */
class FeedItemAdapterTracker(
    private val positionInViewPager: Int,
    private val impressionTracker: ImpressionTracker
) {
    /**
     * Serialized so that onNext may be called from more than one thread.
     */
    private val tracked = PublishSubject.create<AnalyticsEvent>().toSerialized()
    private val feed = PublishSubject.create<AnalyticsEvent>().toSerialized()

    @Volatile
    private var paused = false

    /**
     * Only grows until reset. For example, scrolling to 12 and then back to 5 keeps 12.
     */
    @Volatile
    private var deepestPosition = 0

    fun feedEvents(): Observable<AnalyticsEvent> = feed

    fun trackedEvents(): Observable<AnalyticsEvent> = tracked

    fun onScrolled(position: Int) {
        if (position > deepestPosition) deepestPosition = position
    }

    fun onScrollIdle() = feed.onNext(FeedScrollEvent(positionInViewPager, deepestPosition))

    /** Nothing is tracked while paused. */
    fun trackVisibleItems(items: List<FeedItem>, startPosition: Int) {
        if (paused) return
        items.forEachIndexed { offset, item ->
            if (impressionTracker.isNew(item)) {
                // The list position is the start plus the offset. For example, startPosition 4 and
                // the third item give 6.
                tracked.onNext(FeedItemImpressionEvent(item, startPosition + offset, positionInViewPager))
            }
        }
    }

    /**
     * Clears the pause before tracking, so items visible on return are counted if they have not
     * been seen yet.
     */
    fun resumeVisibleItems(items: List<FeedItem>, startPosition: Int) {
        paused = false
        trackVisibleItems(items, startPosition)
    }

    fun pause() {
        paused = true
    }

    fun isPaused() = paused

    /**
     * paused is left as it is. Once the set is cleared, the page's items can make impressions
     * again.
     */
    fun reset() {
        impressionTracker.reset()
        deepestPosition = 0
    }
}

data class FeedItemImpressionEvent(val item: FeedItem, val position: Int, val page: Int) : AnalyticsEvent {
    override fun eventName() = Analytics.eventName("feed_item", "impression")

    override fun toBundle(): Bundle {
        // Items of other types give a null id and null metadata, but still report their layout
        // name.
        val (id, metadata) = when (item) {
            is DynamicFeedItem -> item.id to item.metadata
            is TaboolaItem -> item.id to item.getImpressionMetadata()
            is GoogleBannerItem -> item.id to item.impressionMetadata
            else -> null to null
        }
        return bundleOf(
            "id" to id, "metadata" to metadata, "layout" to item.layoutIdName,
            "position" to position, "page" to page
        )
    }
}

data class FeedScrollEvent(val page: Int, val deepestPosition: Int) : AnalyticsEvent {
    override fun eventName() = Analytics.eventName("feed", "scroll")

    override fun toBundle(): Bundle = bundleOf("page" to page, "deepest_position" to deepestPosition)
}

/** A scroll of a list; [position] is the last item in view after it. */
data class ScrollEvent(val position: Int)

object RecyclerViewRx {

    fun scrollStateChanges(recyclerView: RecyclerView): Observable<Int> = Observable.create { emitter ->
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(view: RecyclerView, newState: Int) = emitter.onNext(newState)
        }
        recyclerView.addOnScrollListener(listener)
        // The listener is removed when the subscriber disposes, so the view no longer holds the
        // emitter.
        emitter.setCancellable { recyclerView.removeOnScrollListener(listener) }
    }

    /** RecyclerView also reports a scroll of 0 after each layout, so the first items count too. */
    fun scrollEvents(recyclerView: RecyclerView): Observable<ScrollEvent> = Observable.create { emitter ->
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                val manager = view.layoutManager as? LinearLayoutManager
                // Sends NO_POSITION (-1) when the list has no LinearLayoutManager.
                emitter.onNext(ScrollEvent(manager?.findLastVisibleItemPosition() ?: RecyclerView.NO_POSITION))
            }
        }
        recyclerView.addOnScrollListener(listener)
        emitter.setCancellable { recyclerView.removeOnScrollListener(listener) }
    }
}

object RxErrorLogger {
    fun log(error: Throwable) = Timber.e(error)
}
