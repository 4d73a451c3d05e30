/*
 * Holds a played video's id, title and duration as VideoEventData.
 */
package unnamed

data class FireworkTvPlayVideoEventData(
    val videoId: String,
    val videoTitle: String,
    val duration: Long
) : VideoEventData()
