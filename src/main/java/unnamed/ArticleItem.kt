/*
 * Holds one article entry of a feed as a FeedItemDto subtype. Equality and hashing are by value
 * over all seven constructor properties, so two items built from the same data compare and hash
 * alike.
 */
package unnamed

class ArticleItem(
        val id: String,
        val impressionMetadata: String,
        val source: String,
        val layoutId: String,
        val articleDto: ArticleDto,
        val categoryDto: CategoryDto,
        val placementId: String
) : FeedItemDto() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ArticleItem) return false

        // Each property is compared with ==, so the nested article and category DTOs are compared
        // through their own equals.
        if (id != other.id) return false
        if (impressionMetadata != other.impressionMetadata) return false
        if (source != other.source) return false
        if (layoutId != other.layoutId) return false
        if (articleDto != other.articleDto) return false
        if (categoryDto != other.categoryDto) return false
        if (placementId != other.placementId) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the seven property hashes in declaration order with multiplier 31, using the
        // same properties as equals so equal items hash alike; for example, changing only
        // placementId changes just the last step's input.
        var result = id.hashCode()
        result = 31 * result + impressionMetadata.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + layoutId.hashCode()
        result = 31 * result + articleDto.hashCode()
        result = 31 * result + categoryDto.hashCode()
        result = 31 * result + placementId.hashCode()
        return result
    }

    override fun toString(): String {
        return "ArticleItemDto(id=$id, impressionMetadata=$impressionMetadata, source=$source, layoutId=$layoutId, articleDto=$articleDto, categoryDto=$categoryDto, placementId=$placementId)"
    }
}
