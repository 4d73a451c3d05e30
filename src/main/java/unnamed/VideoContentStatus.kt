/*
 * Names the four states a video feed reports about its content.
 */
package unnamed

enum class VideoContentStatus {
    ContentLoaded,
    LoadingContentFailed,
    ContentOver,
    ContentExpired
}
