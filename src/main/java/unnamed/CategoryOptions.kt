package unnamed

import io.reactivex.Single

/** A category that can be chosen. */
data class CategoryOption(val id: String, val title: String)

/** The categories offered and the id of the one selected, if any. */
data class CategoryOptions(val options: List<CategoryOption>, val selectedCategoryId: String?) {
    /**
     * Null when no option has this id. With duplicate ids, the first in the list wins.
     */
    fun currentOption(categoryId: String): CategoryOption? = options.firstOrNull { it.id == categoryId }
}

interface CategoryOptionsRepository {
    fun getCategoryOptions(): Single<CategoryOptions>
}
