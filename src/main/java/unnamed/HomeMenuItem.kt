package unnamed

/** A bottom item as HomeMenuController sees it. */
data class HomeMenuItem(val menuItemId: Int, val titleRes: Int, val key: String)

/** The last bottom-nav selection: normalized current and previous titles and the item's key. */
data class MenuSelection(val currentTitle: String, val previousTitle: String, val selectedKey: String?)
