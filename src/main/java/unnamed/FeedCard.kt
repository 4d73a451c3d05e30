package unnamed

import com.weldara.minusone.domain.model.EditorialItemModel

/** One minus-one card: the feed item it shows and opens when clicked. */
data class FeedCard(val item: EditorialItemModel) {
    /**
     * Read from item on each access, so they always match the wrapped item.
     */
    val title: String get() = item.content.title
    val imageUrl: String? get() = item.content.imageUrl
}
