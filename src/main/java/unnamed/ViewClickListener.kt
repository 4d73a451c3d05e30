package unnamed

import android.view.View

/**
 * Interface definition for a callback to be invoked when a view is clicked.
 */
interface ViewClickListener {
    /**
     * @param view: the clicked view.
     */
    fun onViewClick(view: View)
}
