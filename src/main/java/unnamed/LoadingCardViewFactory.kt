/*
 * Supplies a fixed, non-expandable loading card: every call inflates the loading_card layout under
 * the given package name and returns it with an empty Bundle, ignoring the options and size
 * arguments.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.widget.RemoteViews

class LoadingCardViewFactory(private val packageName: String) : RemoteViewsFactory {
    override fun isExpandable(): Boolean = false
    override fun createViews(context: Context, options: Bundle?, size: Bundle?): RemoteViewsResult.Content {
        return RemoteViewsResult.Content(RemoteViews(packageName, R.layout.loading_card), Bundle())
    }
}
