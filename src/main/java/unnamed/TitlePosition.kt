package unnamed

/** intValue is the value of the titlePosition attribute. */
enum class TitlePosition(val intValue: Int) {
    /**
     * The values must match the attribute's values in the styleable.
     */
    OVERLAY(1),
    BELOW(2)
}
