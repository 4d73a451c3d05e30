package unnamed

/** Player options that the host sets before playing. */
object PlayerSettings {
    /**
     * Off by default; the host sets it before a video plays.
     */
    var fullScreenPlayer = false
}
