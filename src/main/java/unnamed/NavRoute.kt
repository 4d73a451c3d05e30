package unnamed

/** Routes of the bottom items: the internal one goes to the item's own nav destination. */
object NavRoute

/**
 * Always the same string, whatever the item.
 */
fun NavRoute.internalRoute(): String = "internal"
