/*
 * Loads list items for the given LoadParams as one asynchronous result. The source, the list and
 * its items may all be null.
 */
package unnamed

import io.reactivex.Single

interface ItemListSource {
    fun loadItems(params: LoadParams): Single<List<ListItem?>?>?
}
