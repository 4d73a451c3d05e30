/*
 * Binds Playlist items into holders. The holder layout is, in order, the view model's custom
 * layout, the overlay layout or the standard one. In horizontal feeds every item gets a fixed
 * width. Binding sets the title, thumbnail and, on the last row, a loader. The DIFF callback tells
 * ListAdapter which items moved or changed when a new list is submitted.
 */
package com.velsalin.fireworklibrary.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.R
import com.velsalin.fireworklibrary.views.FireworkImageView
import unnamed.FeedLayout
import unnamed.FeedViewModel
import unnamed.FeedItemClickListener
import unnamed.Playlist
import unnamed.TitlePosition

/**
 * Lists a feed's playlists as thumbnails with titles, in the view model's item layout and title
 * position; a click reports the item's position to [listener].
 */
class FeedAdapter<T : FeedViewModel>(
    private val listener: FeedItemClickListener,
    private val viewModel: T,
    val embedInstance: EmbedInstance
) : ListAdapter<Playlist, FeedAdapter.ViewHolder>(DIFF) {

    /** While false, the last item shows that more is loading. */
    var feedOver = false

    /**
     * Reads the current list; an index outside it throws.
     */
    fun getItemAtIndex(index: Int): Playlist = getItem(index)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // customLayout of -1 means none. For example, -1 with an OVERLAY title position gives
        // fw_feed_item_overlay.
        val layout = when {
            viewModel.customLayout != -1 -> viewModel.customLayout
            viewModel.titlePosition == TitlePosition.OVERLAY.intValue -> R.layout.fw_feed_item_overlay
            else -> R.layout.fw_feed_item
        }
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        // inflate was given the parent, so the view already has layout params whose width can be
        // set.
        if (viewModel.layout == FeedLayout.HORIZONTAL.intValue) {
            view.layoutParams.width = parent.resources.getDimensionPixelSize(R.dimen.fw_item_width)
        }
        // The click listener is set once per holder and reads adapterPosition at click time, so it
        // follows moves. NO_POSITION, seen while an item is being removed, is ignored.
        return ViewHolder(view).apply {
            view.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) listener.onItemClicked(adapterPosition)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val playlist = getItem(position)
        holder.title?.apply {
            text = playlist.title
            visibility = if (viewModel.showTitle) View.VISIBLE else View.GONE
            // A textStyle of 0 leaves the layout's own appearance.
            if (viewModel.textStyle != 0) TextViewCompat.setTextAppearance(this, viewModel.textStyle)
        }
        holder.thumbnail?.load(playlist.thumbnailUrl)
        // Example: with 10 items and feedOver false, only position 9 shows the loader. Changing
        // feedOver alone triggers no rebind.
        holder.loader?.visibility =
            if (position == itemCount - 1 && !feedOver) View.VISIBLE else View.GONE
    }

    /**
     * Nullable because a custom layout need not contain these ids; binding skips any view that is
     * missing.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView? = view.findViewById(R.id.title)
        val thumbnail: FireworkImageView? = view.findViewById(R.id.thumbnail)
        val loader: View? = view.findViewById(R.id.loader)
    }

    private companion object {
        /**
         * Same id means the same item; equals then decides whether its row must be rebound.
         */
        val DIFF = object : DiffUtil.ItemCallback<Playlist>() {
            override fun areItemsTheSame(oldItem: Playlist, newItem: Playlist) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Playlist, newItem: Playlist) = oldItem == newItem
        }
    }
}
