/*
 * Loads a category's news feed page by page and publishes it as UiState LiveData.
 * NewsFeedRemoteDataSource fetches a page of raw JSON and turns each object into a FeedItem by its
 * type and layout_id. FeedPagingSource runs that fetch blocking on the IO dispatcher and passes
 * the items through SdkItemsProcessor. NewsPageViewModel builds a Pager over it for each category,
 * wraps each PagingData in a UiState, and merges the list's CombinedLoadStates into that state's
 * error, loading and append flags. It also opens articles and logs analytics.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import com.google.gson.JsonObject
import com.weldara.home.home.model.Category
import io.reactivex.Single
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** What a news page shows: its feed, the error of its first load, and whether it loads. */
data class UiState(
    val pagingData: PagingData<FeedItem>,
    val error: Throwable? = null,
    val isLoading: Boolean = false,
    val appendFailed: Boolean = false,
    val isRefreshing: Boolean = false
)

/** The host of the news pages: a refresh reloads the news. */
interface NewsPageListener {
    /**
     * refresh defaults to this, so an implementer only has to provide onReloadRequested.
     */
    fun onReloadRequested()

    fun refresh() = onReloadRequested()
}

/**
 * Either field may be null. getFeed treats null items as an empty list, and a null nextPage ends
 * paging.
 */
class FeedPageResponse(val items: List<JsonObject>?, val nextPage: Int?)

class FeedPage(val items: List<FeedItem>, val nextPage: Int?)

/** A category's feed, page by page; each item shows in the layout that its layout_id names. */
class NewsFeedRemoteDataSource @Inject constructor(private val client: HttpJsonClient, private val context: Context) {

    /**
     * Example: category 7, page 2 requests feeds/7?page=2.
     */
    fun getFeed(categoryId: Int, page: Int): Single<FeedPage> =
        client.get("feeds/$categoryId?page=$page", FeedPageResponse::class.java)
            .map { FeedPage(it.items.orEmpty().mapNotNull(::toFeedItem), it.nextPage) }

    /** An item of an unknown type or layout is left out. */
    private fun toFeedItem(json: JsonObject): FeedItem? {
        val layoutName = json.get("layout_id")?.asString ?: return null
        // getIdentifier returns 0 when the app has no layout of that name, and the next line drops
        // such items.
        val layoutId = context.resources.getIdentifier(layoutName, "layout", context.packageName)
        if (layoutId == 0) return null
        val gson = HttpJsonClient.gson
        // type chooses the DTO. taboola and google_banner both parse to SdkItemDto and differ only
        // in the item built from it.
        return when (json.get("type")?.asString) {
            "article" -> with(gson.fromJson(json, ArticleItem::class.java)) {
                DynamicFeedItem(layoutId, layoutName, id, impressionMetadata, source, articleDto, categoryDto, placementId)
            }
            "taboola" -> with(gson.fromJson(json, SdkItemDto::class.java)) {
                // A missing template name becomes an empty string.
                TaboolaItem(layoutId, layoutName, id, impressionMetadata, templateName ?: "", placementId, title)
            }
            "google_banner" -> with(gson.fromJson(json, SdkItemDto::class.java)) {
                // Missing values get defaults: a category with id 0 and an empty name, and empty
                // strings for metadata, publisher and source.
                GoogleBannerItem(
                    layoutId, layoutName, placementId, categoryDto ?: CategoryDto(0, "", null),
                    impressionMetadata ?: "", id, publisherName ?: "", source = source ?: ""
                )
            }
            else -> null
        }
    }
}

/** Loads the pages of a category's feed (from page 1) with their SDK placeholders filled. */
class FeedPagingSource(
    private val categoryId: Int,
    private val dataSource: NewsFeedRemoteDataSource,
    private val sdkItemsProcessor: SdkItemsProcessor
) : PagingSource<Int, FeedItem>() {

    /**
     * The calls below block through blockingGet, so the work runs on Dispatchers.IO and stays off
     * the caller's thread.
     */
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FeedItem> = withContext(Dispatchers.IO) {
        try {
            // A null key means the first load, which starts at page 1.
            val page = dataSource.getFeed(categoryId, params.key ?: 1).blockingGet()
            // prevKey is null, so paging never loads backwards. The server's nextPage is the next
            // key, and null ends the list.
            LoadResult.Page(sdkItemsProcessor.loadFeedItems(page.items).blockingGet(), null, page.nextPage)
        } catch (e: RuntimeException) {
            // blockingGet wraps checked exceptions such as IOException in a RuntimeException. An
            // IOException cause is therefore unwrapped for the error state, and other failures
            // pass as they are.
            LoadResult.Error(e.cause as? IOException ?: e)
        }
    }

    /**
     * Returning null makes a refresh start again from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, FeedItem>): Int? = null
}

class NewsPageViewModel @Inject constructor(
    private val dataSource: NewsFeedRemoteDataSource,
    private val sdkItemsProcessor: SdkItemsProcessor,
    private val analytics: Analytics,
    private val context: Context
) : ViewModel() {

    private val _state = MutableLiveData<UiState>()
    val state: LiveData<UiState> get() = _state

    /** Asks the host to refresh; a feed's own load gives no cause to, so nothing is posted here. */
    val refreshEvents: LiveData<Boolean> = MutableLiveData()

    private var category: Category? = null
    /**
     * The coroutine collecting the current category's pages. It is cancelled before a new one
     * starts, so only one Pager writes to _state.
     */
    private var feed: Job? = null

    /** Setting the category again (a retry) loads its feed anew. */
    fun setCategory(category: Category) {
        // True from the second call on, so the first state of a reload carries isRefreshing.
        val refreshing = this.category != null
        this.category = category
        feed?.cancel()
        feed = viewModelScope.launch {
            // cachedIn uses the launched coroutine's scope, so cancelling feed also drops the
            // cached pages. The source never reads the load size, so the server decides how many
            // items a page holds.
            Pager(PagingConfig(pageSize = PAGE_SIZE, enablePlaceholders = false)) {
                FeedPagingSource(category.id, dataSource, sdkItemsProcessor)
            }.flow.cachedIn(this).collectLatest { data ->
                _state.value = UiState(data, isRefreshing = refreshing)
            }
        }
    }

    fun onLoadStates(states: CombinedLoadStates) {
        // Load states that arrive before the first PagingData are ignored, because there is no
        // state to copy.
        val current = _state.value ?: return
        // Only a failed refresh becomes the screen's error; a failed append sets appendFailed
        // instead.
        val error = (states.refresh as? LoadState.Error)?.error
        // Any load-state update clears isRefreshing.
        val next = current.copy(
            error = error,
            isLoading = states.refresh is LoadState.Loading,
            appendFailed = states.append is LoadState.Error,
            isRefreshing = false
        )
        // Equal states are not posted again, so observers skip the many repeated load-state
        // callbacks.
        if (next != current) _state.value = next
    }

    fun onEvent(event: AnalyticsEvent) = analytics.logEvent(event)

    /** An article opens its link in the app that handles it. */
    fun onItemClicked(item: FeedItem) {
        // Feed items of other types do nothing when clicked.
        if (item !is DynamicFeedItem) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(item.content.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // When no app handles the link, the error is logged and nothing else happens.
            RxErrorLogger.log(e)
        }
    }

    /** The first items of a load are reported once they reach the list. */
    fun onItemsInserted(positionStart: Int, itemCount: Int, items: List<FeedItem>) {
        // Only insertions at position 0 count, as after a first load. Example: 20 items inserted
        // at 0 log an event, while 20 items appended at 20 log nothing.
        if (positionStart == 0 && itemCount > 0) {
            // -1 stands for no category set. The count logged is items.size, not itemCount.
            analytics.logEvent(FeedShownEvent(category?.id ?: -1, items.size))
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}

data class FeedShownEvent(val categoryId: Int, val itemCount: Int) : AnalyticsEvent {
    override fun eventName() = Analytics.eventName("feed", "shown")

    override fun toBundle(): Bundle = bundleOf("category_id" to categoryId, "item_count" to itemCount)
}
