package unnamed

/** The keys of the strings that StringFactory makes. */
enum class StringFactoryKeys {
    /** The empty text of a field that has no value of its own. */
    DEFAULT
}

object StringFactory {
    /**
     * An exhaustive when: a new key won't compile until it is given its string.
     */
    fun create(key: StringFactoryKeys): String = when (key) {
        StringFactoryKeys.DEFAULT -> ""
    }
}
