/*
 * Callback for a click on a list position with its URL, returning a Boolean.
 */
package unnamed

interface ItemClickListener {
    fun onItemClicked(position: Int, url: String): Boolean
}
