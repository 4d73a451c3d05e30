package unnamed

import android.content.Context
import android.os.Bundle
import android.widget.RemoteViews

/** Makes the RemoteViews of one minus-one card for the host that shows it. */
interface RemoteViewsFactory {
    fun isExpandable(): Boolean
    /**
     * Either bundle may be null.
     */
    fun createViews(context: Context, options: Bundle?, size: Bundle?): RemoteViewsResult
}

/** What a RemoteViewsFactory gives: the card's views with the extras the host reads. */
sealed class RemoteViewsResult {
    /**
     * The only kind of result, so a when over it needs no else.
     */
    class Content(val views: RemoteViews, val extras: Bundle) : RemoteViewsResult()
}
