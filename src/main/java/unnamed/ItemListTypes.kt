package unnamed

/** Which page of a list to load and how many items. */
data class LoadParams(val page: Int, val pageSize: Int)

/** An item of a loaded list. */
data class ListItem(val id: String, val title: String)
