/*
 * Click callbacks for feed items, where every overload has a default body.
 */
package unnamed

interface FeedItemClickListener {
    fun onItemClicked(position: Int){}
    /**
     * Returns false unless an implementer overrides it.
     */
    fun onItemClicked(position: Int, index: Int): Boolean {
        return false
    }

    fun onItemClicked(position: Int, title: String, id: String, duration: Long){

    }
}
