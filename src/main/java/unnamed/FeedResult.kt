/*
 * States a feed load can be in: idle, loading, a loaded list, or an error message.
 */
package unnamed

sealed class FeedResult<out T> {
    object Idle : FeedResult<Nothing>()
    object Loading : FeedResult<Nothing>()
    data class Feed<T>(val feed: List<T>) : FeedResult<T>()
    data class Error<T>(val error: String): FeedResult<T>()
}
