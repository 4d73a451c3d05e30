package unnamed

import androidx.annotation.LayoutRes

/**
 * One kind of settings row: the layout it inflates, the model class it shows and how a model of
 * that class is bound to the row's views (model, the row's ViewFinder, adapter position).
 */
open class BaseSettingsItem<T : Any>(
    @LayoutRes val layoutResId: Int,
    private val modelClass: Class<T>,
    private val binder: (T, ViewFinder, Int) -> Unit
) {

    fun isForModel(model: Any): Boolean = modelClass.isInstance(model)

    /**
     * Call only after isForModel; a model of another class makes cast throw ClassCastException.
     */
    fun bind(model: Any, finder: ViewFinder, position: Int) = binder(modelClass.cast(model)!!, finder, position)
}
