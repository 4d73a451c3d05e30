/*
 * Shows paged feed items in a RecyclerView and uses each item's layoutId as its view type, so
 * onCreateViewHolder can inflate that layout directly. Binding fills whichever of the known views
 * the layout has and passes taps to the onClick callback.
 */
package com.weldara.home.news_page

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.weldara.home.R
import unnamed.DynamicFeedItem
import unnamed.FeedItem
import unnamed.GoogleBannerItem
import unnamed.TaboolaItem

/** The news feed's rows: each item's view type is the layout that shows it. */
class FeedAdapter(
    private val onClick: (FeedItem) -> Unit
) : PagingDataAdapter<FeedItem, FeedAdapter.Holder>(DIFF) {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * peek reads the item without triggering a page load; a null placeholder falls back to the
     * article layout.
     */
    override fun getItemViewType(position: Int): Int = peek(position)?.layoutId ?: R.layout.news_item_article

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Placeholders, which are null while their page loads, stay unbound.
        val item = getItem(position) ?: return
        val view = holder.itemView
        when (item) {
            is DynamicFeedItem -> {
                view.findViewById<TextView>(R.id.title)?.text = item.content.title
                view.findViewById<TextView>(R.id.publisher)?.text = item.content.publisher.name
            }
            is TaboolaItem -> view.findViewById<TextView>(R.id.title)?.text = item.title
            is GoogleBannerItem -> view.findViewById<FrameLayout>(R.id.adContainer)?.let { container ->
                container.removeAllViews()
                // A view can have only one parent, so the ad is detached from an earlier row
                // before it is added here; addView throws otherwise.
                item.adView?.let { ad ->
                    (ad.parent as? ViewGroup)?.removeView(ad)
                    container.addView(ad)
                }
            }
        }
        view.setOnClickListener { onClick(item) }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<FeedItem>() {
            // Equality of the whole item decides both identity and contents, so any changed field
            // makes DiffUtil treat the item as a different one.
            override fun areItemsTheSame(oldItem: FeedItem, newItem: FeedItem) = oldItem == newItem

            override fun areContentsTheSame(oldItem: FeedItem, newItem: FeedItem) = oldItem == newItem
        }
    }
}
