/*
 * Shows a playlist-group feed in a RecyclerView and reports visitor analytics for it through
 * FwSDK.reportVisitorEvent. Feed settings come from XML attributes or setters and are stored on a
 * FeedViewModel. A click plays the chosen playlist through embedInstance unless itemClickHandler
 * handles it first. Scroll, thumbnail, feed-impression and click events all go through
 * prepareVisitorEvents. The thumbnailImpressions set keeps a playlist from being reported as a
 * thumbnail impression more than once. The viewport ids found in the latest thumbnail pass are
 * kept and attached to the next click event.
 */
package com.velsalin.fireworklibrary.views

import android.app.Application
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.FwSDK
import org.json.JSONArray
import org.json.JSONObject
import unnamed.FeedAdapter
import unnamed.FeedLayout
import unnamed.FeedType
import unnamed.FeedViewModel
import unnamed.ItemClickListener
import unnamed.Playlist
import unnamed.R
import unnamed.TitlePosition
import unnamed.VideoTracker
import kotlin.math.max
import kotlin.math.min

class PlaylistGroupFeedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FeedView<FeedViewModel>(context, attrs) {

    override val viewModel: FeedViewModel
    /**
     * Built on first access, so embedInstance must be non-null by then or the !! throws.
     */
    override val adapter: FeedAdapter by lazy {
        FeedAdapter(this, viewModel, embedInstance!!)
    }
    /**
     * Ids of the thumbnails counted as visible in the most recent reportThumbnail pass. Each pass
     * replaces it, and onItemClicked sends it with the click event.
     */
    private var thumbnailViewPortIdsArray: JSONArray? = null

    /**
     * When this returns true for a click, the default playback and the click event are both
     * skipped.
     */
    var itemClickHandler: ItemClickListener? = null


    /**
     * viewModel must be assigned before obtainAttributes runs, because that method writes the XML
     * values into it. onCreateView then runs with those values in place.
     */
    init {
        val app = context.applicationContext as Application
        viewModel = FeedViewModel(app)
        obtainAttributes(attrs)
        this.onCreateView(context)
    }

    /**
     * Every event carries the same three base fields, plus extras chosen by the event name. An
     * unknown name sends only the base fields. A thumbnail impression whose list holds no
     * playlists sends nothing, but a null list still sends the base fields.
     */
    private fun prepareVisitorEvents(
        eventName: String,
        embedInstance: EmbedInstance?,
        list: ArrayList<Playlist>?,
        thumbnailViewPortIdsArray: JSONArray? = null
    ) {
        // add player and feed details to the event
        val dataJSONObject = JSONObject()
        dataJSONObject.put("app_context_type", "embed_grid")
        dataJSONObject.put("context", embedInstance?.feedCtxType)
        dataJSONObject.put("_playlist_group_id", embedInstance?.playlistGroupId)

        when (eventName) {
            "feed:create_feed_impression" -> {
                dataJSONObject.put("oauth_app_uid", FwSDK.clientId)
                dataJSONObject.put("presentation", embedInstance?.presentationType)
            }
            "feed:scroll_videos", "feed:scroll_end_videos" -> {
                dataJSONObject.put("oauth_app_uid", FwSDK.clientId)
                dataJSONObject.put("presentation", embedInstance?.presentationType)
                if (thumbnailViewPortIdsArray != null) {
                    dataJSONObject.put("_viewport_playlist_ids", thumbnailViewPortIdsArray)
                }
            }
            "feed:create_thumbnail_impression" -> {
                if (list != null) {
                    val jsonArray = JSONArray()
                    for (playlist in list) {
                        val jsonObject = JSONObject()
                        jsonObject.put("_playlist_id", playlist.id)
                        jsonArray.put(jsonObject)
                    }
                    if (jsonArray.length() > 0) {
                        dataJSONObject.put("playlists", jsonArray)
                        dataJSONObject.put("oauth_app_uid", FwSDK.clientId)
                        dataJSONObject.put("presentation", embedInstance?.presentationType)
                    } else {
                        return
                    }
                }
            }
            "feed:click_video" -> {
                dataJSONObject.put("oauth_app_uid", FwSDK.clientId)
                dataJSONObject.put("presentation", embedInstance?.presentationType)
                if (list != null) {
                    // Only the first playlist is used; onItemClicked passes a one-element list
                    // with the clicked item.
                    val playlist: Playlist? = list[0]
                    if (playlist != null) {
                        dataJSONObject.put("_playlist_id", playlist.id)
                    }
                }
                if (thumbnailViewPortIdsArray != null) {
                    dataJSONObject.put("_viewport_playlist_ids", thumbnailViewPortIdsArray)
                }
            }
        }

        FwSDK.reportVisitorEvent(eventName, embedInstance, dataJSONObject )
    }

    /**
     * A feedId that is missing or negative becomes a generated view id. For example, -1 gives
     * View.generateViewId(), and 7 is kept as it is.
     */
    override fun obtainAttributes(attrs: AttributeSet?) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.FireworkFeed)
        when {
            attributes.hasValue(R.styleable.FireworkFeed_feedId) -> {
                val theId =
                    attributes.getInt(R.styleable.FireworkFeed_feedId, Int.MIN_VALUE)
                viewModel.feedId = if (theId < 0) {
                    View.generateViewId()
                } else {
                    theId
                }
            }
            else -> {
                viewModel.feedId = View.generateViewId()
            }
        }
        viewModel.gridColumns =
            attributes.getInteger(R.styleable.FireworkFeed_columns, 2)
        viewModel.layout =
            attributes.getInt(R.styleable.FireworkFeed_feedLayout, FeedLayout.VERTICAL.intValue)
        viewModel.showTitle = attributes.getBoolean(R.styleable.FireworkFeed_showTitle, true)
        viewModel.customLayout =
            attributes.getResourceId(R.styleable.FireworkFeed_itemLayout, -1)
        viewModel.titlePosition =
            attributes.getInteger(
                R.styleable.FireworkFeed_titlePosition,
                TitlePosition.BELOW.intValue
            )
        gutterSpace =
            attributes.getDimensionPixelSize(
                R.styleable.FireworkFeed_gutterSpace,
                gutterSpace
            )
        viewModel.textStyle =
            attributes.getResourceId(R.styleable.FireworkFeed_textStyle, R.style.FWFeedTextStyle)
        viewModel.imageStyle =
            attributes.getResourceId(
                R.styleable.FireworkFeed_imageStyle,
                R.style.FwFeeThumbnailStyle
            )

        if (attributes.hasValue(R.styleable.FireworkFeed_pageSize)) {
            // The page size is capped at 20, so 50 becomes 20 and 12 stays 12. Without the
            // attribute, the view model's own value is left alone.
            viewModel.pageSize = min(attributes.getInteger(R.styleable.FireworkFeed_pageSize, viewModel.pageSize), 20)
        }

        // The feed type is always set to PLAYLIST_GROUP, whatever the XML says.
        viewModel.feedType = FeedType.PLAYLIST_GROUP
        if (attributes.hasValue(R.styleable.FireworkFeed_playlistGroupId)) {
            viewModel.playlistGroupId = attributes.getString(R.styleable.FireworkFeed_playlistGroupId)
        }
        if (attributes.hasValue(R.styleable.FireworkFeed_clip)) {
            clip = attributes.getBoolean(R.styleable.FireworkFeed_clip, clip)
        }

        // The TypedArray must not be read after it is recycled, so every attribute is read above
        // this line.
        attributes.recycle()
    }

    /**
     * Clearing attachedToWindow makes any later reportThumbnail call return at once. The jobs are
     * cancelled before the parent detaches.
     */
    override fun onDetachedFromWindow() {
        job.cancel()
        attachedToWindow = false
        reportThumbnailJob?.cancel()
        eventHandler = null
        super.onDetachedFromWindow()

    }

    /**
     * Clicks are ignored unless the current feed is a ChannelFeed, because its channelId is needed
     * for tracking.
     */
    override fun onItemClicked(position: Int) {
        val feed = viewModel.feed;
        if (feed !is ChannelFeed) {
            return
        }

        val playlist = adapter.getItemAtIndex(position)
        val channelId = feed.channelId
        val playlistId = playlist.id

        val handled = itemClickHandler?.onItemClicked(position, playlistId) ?: false
        if (handled) return
        VideoTracker.getVideoFeed(playlist.contentId, FeedType.PLAYLIST, channelId, playlistId)
        // The playlist id is set on the embed instance before playback starts, and playback begins
        // at index 0 of the playlist's content.
        embedInstance?.playlistId = playlistId
        embedInstance?.playVideo(
            context,
            0,
            playlist.contentId,
            embedInstance?.feedId
        )
        val list = ArrayList<Playlist>()
        list.add(playlist)
        prepareVisitorEvents("feed:click_video", embedInstance, list, thumbnailViewPortIdsArray)
    }

    /**
     * The list is cleared and the view model is put into its loading state before the reload, and
     * the scroll position is reset to the top.
     */
    fun refresh () {
        adapter.submitList(null)
        viewModel.setLoading(true)
        viewModel.reloadVideos()
        currentPos = 0
    }

    /**
     * Only fully visible items count. When none are fully visible, both finders return -1, so
     * first becomes 0 and last stays -1. The loop is then empty and no event is sent.
     */
    override fun reportScroll(layoutManager: LinearLayoutManager, scrolling: Boolean) {
        val viewPortIdArray = JSONArray()
        var first = layoutManager.findFirstCompletelyVisibleItemPosition()
        var last = layoutManager.findLastCompletelyVisibleItemPosition()
        first = max(0, first)
        // This clamps last so that getItemAtIndex is never asked for an index beyond the adapter.
        last = min(last, adapter.itemCount - 1)
        for (i in first..last) {
            viewPortIdArray.put(adapter.getItemAtIndex(i).id)
        }

        if (viewPortIdArray.length() > 0) {
            // An event sent while scrolling is tagged as a scroll; one sent once scrolling has
            // stopped is tagged as a scroll end.
            if (scrolling) {
                prepareVisitorEvents(
                    "feed:scroll_videos",
                    embedInstance,
                    null,
                    viewPortIdArray
                )
            } else {
                prepareVisitorEvents(
                    "feed:scroll_end_videos",
                    embedInstance,
                    null,
                    viewPortIdArray
                )
            }
        }
    }


    fun setLayout(feedLayout: FeedLayout?) = with(viewModel) {
        layout = when (feedLayout) {
            // Null falls back to the horizontal layout. The XML default, by contrast, is the
            // vertical one.
            null -> FeedLayout.HORIZONTAL.intValue
            else -> feedLayout.intValue
        }
    }

    fun setPlaylistGroupId(playlistGroupId: String?) {
        viewModel.playlistGroupId = playlistGroupId
    }

    /**
     * A null position falls back to BELOW, the same as the XML default.
     */
    fun setTitlePosition(titlePosition: TitlePosition?) {
        viewModel.titlePosition = when (titlePosition) {
            null -> TitlePosition.BELOW.intValue
            else -> titlePosition.intValue
        }
    }

    fun setTitleVisible(visible: Boolean?) = with(viewModel) {
        // A null value shows titles, matching the XML default.
        showTitle = visible ?: true
    }


    /**
     * Positions in the middle rows count as visible without being measured. Items in the first and
     * last gridColumns positions count only if at least half of them is on screen. For example,
     * with gridColumns 2, firstPos 0 and lastPos 7, positions 2 to 4 are taken directly and 0, 1,
     * 5, 6 and 7 are measured. A view of height 300 with 150 px showing counts, since 150 >= 150.
     */
    override fun reportThumbnail(recyclerView: RecyclerView) {
        if (!attachedToWindow) return
        val playlistList = ArrayList<Playlist>()
        // Reset on each pass, so a click reports only what the latest pass saw.
        thumbnailViewPortIdsArray = JSONArray()
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstPos = layoutManager.findFirstVisibleItemPosition()
        val lastPos = layoutManager.findLastVisibleItemPosition()
        var needLaterReporting = false
        for (i in firstPos..lastPos) {
            val view = layoutManager.findViewByPosition(i)
            // view with thumbnail on it
            val image = view?.findViewById<FireworkImageView>(R.id.thumbnail)
            if (!(view == null || image == null) && !image.imageLoaded) {
                // image on the thumbnail is not loaded
                needLaterReporting = true
            }
            // A position with no laid-out view or no thumbnail view is treated as loaded.
            val loaded = view == null || image == null || image.imageLoaded

            if (
                loaded &&
                adapter.itemCount > i
            ) {
                // This range is empty when there are few visible positions, so every item then
                // goes through the measured branch.
                if (i in (firstPos + viewModel.gridColumns) until (lastPos - viewModel.gridColumns)) {
                    // i is not in first or last row, just report i as visible, we can't identify visibility for some cells in items in the first/last row of the grid
                    thumbnailViewPortIdsArray?.put(adapter.getItemAtIndex(i).id)
                    if (!thumbnailImpressions.contains(adapter.getItemAtIndex(i).id)) {
                        playlistList.add(adapter.getItemAtIndex(i))
                        thumbnailImpressions.add(adapter.getItemAtIndex(i).id)
                    }
                } else if (view != null) {
                    val rect = Rect(0, 0, view.width, view.height)
                    recyclerView.getChildVisibleRect(view, rect, null)
                    // A GridLayoutManager is always measured by height here, whatever orientation
                    // it was given.
                    val orientation =
                        if (layoutManager is GridLayoutManager) GridLayoutManager.VERTICAL else layoutManager.orientation
                    if (orientation == GridLayoutManager.VERTICAL) {
                        // item visible portion is greater or equal than a half
                        if (rect.height() >= (view.height / 2)) {
                            thumbnailViewPortIdsArray?.put(adapter.getItemAtIndex(i).id)
                            if (!thumbnailImpressions.contains(adapter.getItemAtIndex(i).id)) {
                                playlistList.add(adapter.getItemAtIndex(i))
                                thumbnailImpressions.add(adapter.getItemAtIndex(i).id)
                            }
                        }
                    } else if (rect.width() >= (view.width / 2)) {
                        // item visible portion is greater or equal than a half
                        thumbnailViewPortIdsArray?.put(adapter.getItemAtIndex(i).id)
                        if (!thumbnailImpressions.contains(adapter.getItemAtIndex(i).id)) {
                            playlistList.add(adapter.getItemAtIndex(i))
                            thumbnailImpressions.add(adapter.getItemAtIndex(i).id)
                        }
                    }
                }
            }
        }

        // Impressions go out only once every visible thumbnail has loaded. Ids added to
        // thumbnailImpressions in a pass that sends no event are unmarked, so a later pass reports
        // them.
        if (playlistList.size > 0 && !needLaterReporting) {
            prepareVisitorEvents(
                "feed:create_thumbnail_impression",
                embedInstance,
                playlistList
            )
        }
        // One unloaded thumbnail holds back the whole batch. The pass is then retried through
        // tryReportingLater.
        if (needLaterReporting) {
            thumbnailImpressions.removeAll(playlistList.map { it.id })
            tryReportingLater(recyclerView)
        }
    }


    /**
     * The feed impression carries no playlists, only the base and presentation fields.
     */
    override fun scheduleEmbedImpression() {
        prepareVisitorEvents("feed:create_feed_impression", embedInstance, null)
    }
}
