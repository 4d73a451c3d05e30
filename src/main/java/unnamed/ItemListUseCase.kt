/*
 * Exposes the repository's item stream unchanged, so callers get the emissions and errors that
 * getItems produces.
 */
package unnamed

import io.reactivex.Observable
import javax.inject.Inject

class ItemListUseCase @Inject constructor(
    private val repository: ItemRepository
) {

    fun observeItems(): Observable<List<ItemModel>> {
        return repository.getItems()
    }
}
