/*
 * Shows or hides a view, or a RemoteViews child by its id. Hiding uses GONE, so hidden views take
 * no layout space.
 */
package unnamed

import android.view.View
import android.widget.RemoteViews

object ViewVisibility {
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun hide(view: View) {
        view.visibility = View.GONE
    }

    @JvmStatic
    fun setVisible(views: RemoteViews, viewId: Int, visible: Boolean) =
        views.setViewVisibility(viewId, if (visible) View.VISIBLE else View.GONE)
}
