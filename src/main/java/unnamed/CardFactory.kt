package unnamed

import com.weldara.minusone.domain.model.EditorialItemModel
import javax.inject.Inject

/** Makes one card per feed item, in feed order, and lists the distinct images they show. */
class CardFactory @Inject constructor() {

    fun createCards(items: List<EditorialItemModel>): Pair<List<FeedCard>, List<String>> {
        val cards = items.map { FeedCard(it) }
        // Null and blank URLs are left out, and distinct keeps the first occurrence, so the list
        // stays in card order.
        val images = cards.mapNotNull { it.imageUrl?.takeIf(String::isNotBlank) }.distinct()
        return Pair(cards, images)
    }
}
