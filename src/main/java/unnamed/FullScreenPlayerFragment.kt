package unnamed

/** The video page without caption and tools. */
class FullScreenPlayerFragment : com.velsalin.fireworklibrary.views.VideoPlayerFragment() {
    /**
     * Only this flag differs from the library fragment.
     */
    override val fullScreen = true
}
