package unnamed

/**
 * Holds a publisher's display title and icon URL as an immutable value.
 */
data class Publisher(val title: String, val iconUrl: String)
