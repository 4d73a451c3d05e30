package unnamed

/** The video page without caption and tools. */
class FullScreenPlayerFragment : com.velsalin.fireworklibrary.views.n() {
    override val fullScreen = true
}
