/*
 * Provides the RecyclerView adapters of the apps settings screen: the toolbar preview's slots, and
 * the editors' choice list, whose section row nests a horizontal list of apps. All three adapters
 * share one view holder, which inflates a given layout and binds an app's name and icon through
 * Picasso. Each adapter turns clicks into calls on the listeners it was built with and never
 * changes its own data. New lists arrive through submitList and are diffed by the DiffUtil
 * callback passed in. TooltipUtils builds the Balloon that ItemsAdapter shows once over its first
 * slot.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon
import com.squareup.picasso.Picasso
import javax.inject.Inject

/**
 * Inflates the given layout into parent without attaching it, because RecyclerView attaches the
 * item view itself.
 */
class AppsSettingsViewHolder(parent: ViewGroup, layout: Int) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {
    /**
     * Looks the view up on every call, and the type V is not checked against the id, so a wrong id
     * or view type only shows up when the returned view is used.
     */
    fun <V : View> view(id: Int): V = itemView.findViewById(id)

    fun bindApp(picasso: Picasso, app: AppModel) {
        view<TextView>(R.id.textView_appName).text = app.name
        // A blank iconUrl loads nothing and leaves the ImageView as it already is.
        if (app.iconUrl.isNotBlank()) picasso.load(app.iconUrl).into(view<ImageView>(R.id.imageView_appIcon))
    }
}

/**
 * Widens getItem to public, so code outside the adapter can read an item by its position.
 */
abstract class AppsSettingsListAdapter<T>(diffUtil: DiffUtil.ItemCallback<T>) : ListAdapter<T, AppsSettingsViewHolder>(diffUtil) {
    public override fun getItem(position: Int): T = super.getItem(position)
}

/**
 * Uses lifecycleOwner as the Balloon's context when it is itself a Context, such as an activity,
 * and the injected context otherwise.
 */
class TooltipUtils @Inject constructor(private val context: Context) {
    /** A tooltip with the given layout that lives as long as lifecycleOwner and reports its dismissal. */
    fun createTooltip(lifecycleOwner: LifecycleOwner, layout: Int, onDismissed: () -> Unit): Balloon =
        Balloon.Builder(lifecycleOwner as? Context ?: context).setLayout(layout).setArrowOrientation(ArrowOrientation.TOP)
            .setLifecycleOwner(lifecycleOwner).setOnBalloonDismissListener(onDismissed).build()
}

/** The toolbar preview's slots; the tooltip points at the first slot once it is shown. */
class ItemsAdapter(
    diffUtil: AppSlotDiffUtil, private val picasso: Picasso, private val tooltip: Balloon,
    private val itemsSwapListener: (ItemModel, ItemModel) -> Unit,
    private val itemRemovedListener: (ItemModel.Recommended) -> Unit,
    private val itemClickListener: (ItemModel) -> Unit
) : AppsSettingsListAdapter<ItemModel>(diffUtil) {
    /**
     * Set on the first bind of position 0 and never reset, so this adapter shows the tooltip at
     * most once, however often that row is rebound or recycled.
     */
    private var tooltipShown = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AppsSettingsViewHolder(parent, R.layout.ribbon_item_app_slot)

    override fun onBindViewHolder(holder: AppsSettingsViewHolder, position: Int) {
        val item = getItem(position)
        val remove = holder.view<View>(R.id.imageView_removeApp)
        // Visibility is set on every bind because one holder can be reused for a recommended slot
        // and then for an empty slot.
        remove.visibility = if (item is ItemModel.Recommended) View.VISIBLE else View.GONE
        if (item is ItemModel.Recommended) {
            holder.bindApp(picasso, item.app)
            // The listener captures this bind's item, so a rebound holder reports its current
            // slot.
            remove.setOnClickListener { itemRemovedListener(item) }
        } else {
            // An empty slot shows no name, and its icon view is not touched here.
            holder.view<TextView>(R.id.textView_appName).text = ""
        }
        holder.itemView.setOnClickListener { itemClickListener(item) }
        if (position == 0 && !tooltipShown) {
            tooltipShown = true
            // post defers showing until the row has been laid out, so the balloon is aligned below
            // the item's final position.
            holder.itemView.post { tooltip.showAlignBottom(holder.itemView) }
        }
    }

    /** Moves the slot at from to to (a drag), as the swap listener is told. */
    fun swap(from: Int, to: Int) = itemsSwapListener(getItem(from), getItem(to))
}

/** The apps of the editors' choice section, in a row. */
class EditorsChoiceSectionAdapter(
    diffUtil: EditorsChoiceSectionDiffUtil, private val picasso: Picasso,
    private val listener: (EditorsChoiceSectionEvent) -> Unit
) : AppsSettingsListAdapter<AppModel>(diffUtil) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AppsSettingsViewHolder(parent, R.layout.ribbon_item_app_slot)

    override fun onBindViewHolder(holder: AppsSettingsViewHolder, position: Int) {
        val app = getItem(position)
        holder.bindApp(picasso, app)
        // The shared slot layout has a remove button, which is hidden here and given no listener.
        holder.view<View>(R.id.imageView_removeApp).visibility = View.GONE
        holder.itemView.setOnClickListener { listener(EditorsChoiceSectionEvent(app)) }
    }
}

/** The editors' choice list: a closable banner, the section (shown by sectionAdapter) and the suggested apps. */
class EditorsChoiceAdapter(
    private val sectionAdapter: EditorsChoiceSectionAdapter, diffUtil: AppsSettingsItemModelDiffUtil, private val picasso: Picasso,
    private val closeBannerListener: (EditorsChoiceEvents.CloseBanner) -> Unit,
    private val suggestedAppClickListener: (EditorsChoiceEvents.AppClick) -> Unit,
    private val iconSelectionClickListener: (EditorsChoiceEvents.AppClick) -> Unit
) : AppsSettingsListAdapter<AppsSettingsItemModel>(diffUtil) {
    /**
     * The layout resource id doubles as the view type, so onCreateViewHolder can inflate viewType
     * directly. The when is exhaustive over the sealed class, so a new row kind will not compile
     * until it is given a layout.
     */
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is AppsSettingsItemModel.Banner -> R.layout.ribbon_item_editors_choice_banner
        is AppsSettingsItemModel.Section -> R.layout.ribbon_item_editors_choice_section
        is AppsSettingsItemModel.SuggestedApp -> R.layout.ribbon_item_editors_choice_app
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AppsSettingsViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: AppsSettingsViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is AppsSettingsItemModel.Banner -> {
                holder.view<TextView>(R.id.textView_bannerText).text = item.text
                // CloseBanner is an object, so every click sends the same event.
                holder.view<View>(R.id.imageView_closeBanner).setOnClickListener { closeBannerListener(EditorsChoiceEvents.CloseBanner) }
            }
            is AppsSettingsItemModel.Section -> {
                holder.view<TextView>(R.id.textView_sectionTitle).text = item.title
                val list = holder.view<RecyclerView>(R.id.recyclerView_section)
                // The layout manager and adapter are set on every bind. The one shared
                // sectionAdapter is attached to whichever section row is bound, and submitList
                // diffs against the list it already holds, so rebinding with equal apps changes
                // nothing.
                list.layoutManager = LinearLayoutManager(list.context, LinearLayoutManager.HORIZONTAL, false)
                list.adapter = sectionAdapter
                sectionAdapter.submitList(item.apps)
            }
            is AppsSettingsItemModel.SuggestedApp -> {
                holder.bindApp(picasso, item.app)
                val select = holder.view<ImageView>(R.id.imageView_selectApp)
                // selected is true when the app already fills a slot, and it picks the selected
                // icon over the add icon.
                select.setImageResource(if (item.selected) R.drawable.ribbon_icon_app_selected else R.drawable.ribbon_action_item_add_app)
                select.setOnClickListener { iconSelectionClickListener(EditorsChoiceEvents.AppClick(item.app)) }
                // The select icon and the row both send an AppClick for the same app, but to
                // different listeners: iconSelectionClickListener and suggestedAppClickListener.
                holder.itemView.setOnClickListener { suggestedAppClickListener(EditorsChoiceEvents.AppClick(item.app)) }
            }
        }
    }
}
