/*
 * The kinds of feed; FeedViewModel lowercases the name for EmbedInstance.
 */
package unnamed

enum class FeedType {
    PLAYLIST_GROUP,
    PLAYLIST
}
