package unnamed

/**
 * A sequence of elements that can be iterated.
 */
interface ElementIterable<T> {
    /**
     * Lets implementers be walked element by element without extending Iterable.
     */
    fun iterator(): Iterator<T>
}
