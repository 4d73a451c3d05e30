package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil

/**
 * Paging adapter that inflates a data-binding layout for each item.
 * @param T type of the items shown by the adapter
 * @property variableId binding variable that each item is bound to
 */
abstract class DataBindingPagingAdapter<T : Any>(
    diffCallback: DiffUtil.ItemCallback<T>,
    private val variableId: Int,
) : PagingDataAdapter<T, DataBindingViewHolder<T>>(diffCallback) {
    override fun onBindViewHolder(holder: DataBindingViewHolder<T>, position: Int) {
        // getItem returns null for a placeholder while paging, so bind can receive a null item.
        holder.bind(variableId, getItem(position))
    }

    /**
     * Subclasses must return a layout resource ID from getItemViewType, because it is inflated
     * directly here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataBindingViewHolder<T> {
        // The view type is the layout resource to inflate.
        val viewDataBinding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            viewType,
            parent,
            false
        )
        return DataBindingViewHolder(viewDataBinding)
    }
}
