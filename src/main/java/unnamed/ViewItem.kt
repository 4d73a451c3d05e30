package unnamed

/** An item that a list screen shows as one row. */
interface ViewItem
