/*
 * Loads category options from the repository and picks one for the Single's value. It uses the
 * option for the selected id when that id is set and currentOption returns non-null, and otherwise
 * falls back to the first option.
 */
package unnamed

import io.reactivex.Single
import javax.inject.Inject

class CategoryOptionsLoader @Inject constructor(
    private val categoryOptionsRepo: CategoryOptionsRepository
) {
    fun loadCategory(): Single<CategoryOption> =
        categoryOptionsRepo.getCategoryOptions().map { categoryOptions ->
            categoryOptions.selectedCategoryId?.let { categoryId -> categoryOptions.currentOption(categoryId) }
                ?: fallbackOption(categoryOptions)
        }

    /**
     * An empty options list makes this throw IndexOutOfBoundsException, which fails the Single.
     */
    private fun fallbackOption(categoryOptions: CategoryOptions): CategoryOption =
        categoryOptions.options[0]
}
