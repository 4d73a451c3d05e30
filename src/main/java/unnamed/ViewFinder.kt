package unnamed

import android.view.View
import androidx.annotation.IdRes

/**
 * Finds the views of one bound row. find, bind and onView are the same look-up, under the names
 * the row binders call it by.
 */
class ViewFinder(private val root: View) {

    fun getRootView(): View = root

    /**
     * Same as getRootView.
     */
    fun rootView(): View = root

    /**
     * The cast to T is unchecked, so a wrong T throws ClassCastException where the view is used.
     */
    fun <T : View> find(@IdRes id: Int): T = root.findViewById(id)

    fun <T : View> find(@IdRes id: Int, block: (T) -> Unit) = block(find(id))

    fun <T : View> bind(@IdRes id: Int, block: (T) -> Unit) = find(id, block)

    fun <T : View> onView(@IdRes id: Int, block: (T) -> Unit) = find(id, block)
}
