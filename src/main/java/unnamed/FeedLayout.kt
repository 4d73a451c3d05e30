package unnamed

/** intValue is the value of the feedLayout attribute. */
enum class FeedLayout(val intValue: Int) {
    /**
     * FeedViewModel treats any value but GRID or VERTICAL as HORIZONTAL.
     */
    HORIZONTAL(0),
    VERTICAL(1),
    GRID(2)
}
