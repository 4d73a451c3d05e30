/*
 * Adapter observer that calls the given callback after full changes, range changes and insertions;
 * removals and moves do not trigger it.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class FireworkFeedDataObserver(
    private val fireworkTvFeedDataChanged: () -> Unit
) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        super.onChanged()
        fireworkTvFeedDataChanged.invoke()
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        super.onItemRangeChanged(positionStart, itemCount)
        fireworkTvFeedDataChanged.invoke()
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        super.onItemRangeInserted(positionStart, itemCount)
        fireworkTvFeedDataChanged.invoke()
    }
}
