/*
 * Deletes one item by passing its id straight to the item repository.
 */
package unnamed

import javax.inject.Inject

class ItemDeleter @Inject constructor(
    private val repository: ItemRepository
) {

    fun deleteItem(id: String) {
        repository.delete(id)
    }
}
