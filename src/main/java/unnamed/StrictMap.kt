package unnamed

/**
 * A [Map] with an additional lookup by key.
 */
internal interface StrictMap<K, V> : Map<K, V> {
    /**
     * Returns V, not V? as get does, for keys expected to be present.
     */
    public fun getOrThrow(key: K): V
}
