/*
 * Shows settings rows in list order. Each model goes to the first row kind in rowKinds that
 * accepts it. That kind's index in rowKinds is the view type, and the same kind supplies the
 * layout and binds the row.
 */
package unnamed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.weldara.base.presentation.model.view.BaseModel

/** Lists the settings rows in the order given, each drawn by the row kind of its model's class. */
class SettingsAdapter(
    activity: Activity,
    analytics: Analytics,
    presenter: SettingsPresenter
) : RecyclerView.Adapter<SettingsAdapter.RowHolder>() {

    /**
     * Order matters: a model accepted by several kinds goes to the earliest one.
     */
    private val rowKinds: List<BaseSettingsItem<*>> = listOf(
        SettingsHeaderItem(activity, analytics, presenter),
        SettingsItemRenderer(activity, analytics, presenter),
        StickyNotificationOptionItem(analytics, presenter)
    )

    private val items = ArrayList<BaseModel<*>>()

    /**
     * Replaces the whole list and redraws every row.
     */
    fun setItems(list: List<BaseModel<*>>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * A model that no kind accepts gives -1, and onCreateViewHolder then throws
     * IndexOutOfBoundsException; every model must match one kind.
     */
    override fun getItemViewType(position: Int): Int = rowKinds.indexOfFirst { it.isForModel(items[position]) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LayoutInflater.from(parent.context).inflate(rowKinds[viewType].layoutResId, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        // Uses holder.itemViewType rather than re-matching, so binding goes through the kind that
        // inflated this layout.
        rowKinds[holder.itemViewType].bind(items[position], ViewFinder(holder.itemView), position)
    }

    class RowHolder(view: View) : RecyclerView.ViewHolder(view)
}
