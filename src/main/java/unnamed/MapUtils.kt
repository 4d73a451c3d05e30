package unnamed

import java.util.NoSuchElementException

/**
 * Returns the value for [key]; throws when the key is absent, while a key mapped to null yields null.
 */
@Suppress("UNCHECKED_CAST")
public fun <K, V> Map<K, V>.getValueOrFail(key: K): V = when {
    // A StrictMap does its own lookup instead of the get/containsKey check.
    this is StrictMap<*, *> -> (this as StrictMap<K, V>).getOrThrow(key)
    else -> get(key) ?: when {
        // A null from get is ambiguous, and containsKey separates a null value from a missing key.
        containsKey(key) -> null
        else -> throw NoSuchElementException("Key $key is missing in the map.")
    }
} as V
